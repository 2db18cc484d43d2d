/*
 * Shows the signed-in user's account details and keeps them current. It listens to the security
 * model for authentication and account-info events. On either event it re-reads the AccountInfo
 * and rewrites every field. Stored codes for age group, gender and vehicle type are turned into
 * Dutch labels. The listener is registered in onCreate and removed in onDestroy.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.NTextView;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.models.IBaseModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.models.IModelEventListener;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class AccountActivity  extends BaseMenuActivity {

    private Button changeAccountButton;
    private Switch accountPush;
    private NTextView accountName;
    private AccountInfo accountinfo;
    private NTextView accountEmail;
    private NTextView accountAgeGroup;
    private NTextView accountGenderType;
    private NTextView accountVehicle;


    private View.OnClickListener changeAccountButtonListener;
    private IModelEventListener securityModelEventListener;


    public AccountActivity() {
        super(R.layout.activity_account, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontHelper.applyFont(this, findViewById(R.id.activity_account), "fonts/HelveticaNeue-light.otf");
        // Order matters: the handlers must exist before initModel registers one and initView
        // attaches the other. initView must find the views before fillView writes to them.
        initHandlers();
        initModel();
        initView();
        fillView();
    }

    private void initHandlers() {
        this.changeAccountButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoChangeAccountActivity();
            }
        };

        this.securityModelEventListener = new IModelEventListener() {
            @Override
            public void onModelEvent(IBaseModelEvent event) {
                // Any non-null event triggers a full refill; the event type is not checked, so
                // both registered events behave the same.
                if (event != null) {
                    fillView();
                }
            }
        };
    }

    private void initModel() {
        securityModel.addEventListener(SecurityModelEvent.USER_AUTHENTICATED, this.securityModelEventListener);
        securityModel.addEventListener(SecurityModelEvent.ACCOUNT_INFO_UPDATED, this.securityModelEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two addEventListener calls in initModel and passes the same listener
        // object.
        securityModel.removeEventListener(this.securityModelEventListener);
    }

    private void initView() {
        setActionBarTitle(getResources().getString(R.string.title_activity_account));

        accountName         = (NTextView)findViewById(R.id.account_name);
        accountEmail        = (NTextView)findViewById(R.id.account_email);
        accountAgeGroup     = (NTextView)findViewById(R.id.account_age);
        accountGenderType   = (NTextView)findViewById(R.id.account_gender);
        accountVehicle      = (NTextView)findViewById(R.id.account_vehicle);
        changeAccountButton = (Button) findViewById(R.id.change_account_button);
        changeAccountButton.setOnClickListener(this.changeAccountButtonListener);



    }
    private void fillView(){

        // Assumes the model always holds an AccountInfo; a null here throws at the next line.
        accountinfo = securityModel.getAccountInfo();

        accountName.setText(accountinfo.getName());
        accountEmail.setText(accountinfo.getUserName());
        // Age and gender are written only when their code is present and non-empty. Otherwise the
        // view keeps whatever text it already had, including a value from an earlier fill.
        if(accountinfo.getAgeGroup()!= null && !accountinfo.getAgeGroup().isEmpty()){ accountAgeGroup.setText(getAgetext()); }
        if(accountinfo.getGender()!= null  && !accountinfo.getGender().isEmpty()){ accountGenderType.setText(getGenderText()); }
        // Unlike age and gender, there is no guard here, so the vehicle type code must be
        // non-null.
        accountVehicle.setText(getVehicleTypetext());

    }
    private void gotoChangeAccountActivity() {
        startOtherActivity(ChangeAccountActivity.class, false);
    }
    /**
     * Case-insensitive lookup, e.g. "age_25_34" becomes "25 tm/ 34". Any unknown code yields an
     * empty string.
     */
    private String getAgetext() {
        String ageCode =accountinfo.getAgeGroup();
        return    (ageCode.equalsIgnoreCase("AGE_18_24")) ? "18 tm/ 24" :
                (ageCode.equalsIgnoreCase("AGE_25_34")) ? "25 tm/ 34":
                        (ageCode.equalsIgnoreCase("AGE_35_49")) ? "35 tm/ 49":
                                (ageCode.equalsIgnoreCase("AGE_50_64")) ? "50 tm/ 64":
                                        (ageCode.equalsIgnoreCase("AGE_65_PLUS")) ? "65+":
                                                "";
    }
    /**
     * "female" in any case becomes "Vrouw"; codes other than MALE/FEMALE give an empty string.
     */
    private String getGenderText() {
        String genderCode = accountinfo.getGender();
        return  (genderCode.equalsIgnoreCase("MALE")) ? "Man" :
                (genderCode.equalsIgnoreCase("FEMALE")) ? "Vrouw" :
                        "";
    }
    /**
     * For example "Truck" becomes "Vrachtwagen"; unknown codes give an empty string, and a null
     * code throws.
     */
    private String getVehicleTypetext() {
        String vehicleTypeCode = accountinfo.getVehicleType();
        return  (vehicleTypeCode.equalsIgnoreCase("CAR")) ? "Personenwagen":
                (vehicleTypeCode.equalsIgnoreCase("VAN")) ? "Bestelwagen":
                        (vehicleTypeCode.equalsIgnoreCase("TRUCK")) ? "Vrachtwagen":
                                (vehicleTypeCode.equalsIgnoreCase("AGRICULTURAL"))? "Landbouwvoertuig":
                                        (vehicleTypeCode.equalsIgnoreCase("OTHER"))? "Anders":
                                                "";
    }

    /**
     * Resource id of this screen's analytics key string.
     */
    public int getAnalyticsKey() {
        return R.string.ga_key_account;
    }
}
