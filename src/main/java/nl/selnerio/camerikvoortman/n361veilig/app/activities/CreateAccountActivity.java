/*
 * Collects sign-up details in a form, checks them locally and, when they pass, asks the services
 * facade to create the account. onCreate builds the listeners before it looks up the views, so
 * initView can attach listeners that already exist. A button tap runs createAccount, which calls
 * validForm and only then switches to a loading state and sends the request. The reply comes back
 * through createAccountResultHandler. On success the returned token and account info authenticate
 * the user and the screen closes; on error the application state goes back to READY and a failure
 * message is shown.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.ValidateEditText;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ICreateAccountHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.LoginResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class CreateAccountActivity extends BaseMenuActivity {

    private View.OnClickListener createAccountButtonClickListener;
    private AdapterView.OnItemSelectedListener ageOnItemClickListener;
    private ICreateAccountHandler createAccountResultHandler;

    private ValidateEditText name;
    private ValidateEditText email;
    private Spinner ageGroup;
    private ValidateEditText password;
    private ValidateEditText repeatPassword;
    private RadioGroup gender;
    private RadioGroup vehicleType;
    private Button createAccountButton;
    private CheckBox conditionAgree;
    private Switch push;

    /**
     * Spinner position last reported by the age listener, used directly as an index into
     * R.array.ageCodes; onNothingSelected sets it to 99.
     */
    private int selectedAge;


    public CreateAccountActivity() {
        super(R.layout.activity_create_account,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FontHelper below searches for R.id.create_form_font in this content view, so the layout
        // has to be set before it runs.
        setContentView(R.layout.activity_create_account);
        FontHelper.applyFont(this, findViewById(R.id.create_form_font), "fonts/HelveticaNeue-light.otf");
        // Order matters: the listeners are created here, before initView attaches them to the
        // spinner and the button; the other way round, null listeners would be attached.
        initHandlers();
        initModel();
        initView();
    }

    private void initHandlers() {
        createAccountButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAccount();
            }
        };

        ageOnItemClickListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i is stored as is, so the spinner entries and R.array.ageCodes must
                // be in the same order for the right code to be sent.
                selectedAge = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedAge = 99;
            }
        };

        createAccountResultHandler = new ICreateAccountHandler() {
            @Override
            public void onSucces(LoginResponseDTO response, AccountInfo accountInfo, SecurityToken token) {
                // The response DTO is not passed on; only the account info and the token are used.
                handleCreateAccountSuccessfull(accountInfo, token);
            }

            @Override
            public void onError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                // Puts the application state back to READY so the request no longer shows as
                // loading, then shows the create-account failure message.
                ActivityState state = new ActivityState(ActivityState.Type.READY);
                applicationModel.setCurrentApplicationState(state);
                showValidationErrorMessage(R.string.createAccountFailError);
            }
        };
    }

    private void initModel() {

    }

    private void initView() {
        // This font is applied only to the create-account button; the rest of the form got its
        // font from FontHelper in onCreate.
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-light.otf");

        name = (ValidateEditText) findViewById(R.id.accountName);
        email = (ValidateEditText) findViewById(R.id.accountEmail);
        ageGroup = (Spinner) findViewById(R.id.accountAgeGroup);
        ageGroup.setOnItemSelectedListener(ageOnItemClickListener);
        password= (ValidateEditText) findViewById(R.id.accountPassword);
        repeatPassword= (ValidateEditText) findViewById(R.id.repeatAccountPassword);
        gender = (RadioGroup) findViewById(R.id.accountGender);
        vehicleType = (RadioGroup) findViewById(R.id.vehicleChoice);
        createAccountButton = (Button) findViewById(R.id.createAccountButton);
        createAccountButton.setOnClickListener(createAccountButtonClickListener);
        createAccountButton.setTypeface(font);
        setActionBarTitle(getResources().getString(R.string.title_activity_create_account));
    }

    private void createAccount() {
        // Nothing is sent when validation fails; validForm has already marked the fields and shown
        // its messages.
        if (validForm()) {
            ActivityState state = new ActivityState(ActivityState.Type.LOADING);
            state.setMessageResourcecId(R.string.createAccountInfoText);
            setCurrentState(state);

            // Example: with the second spinner entry selected, selectedAge is 1 and the value sent
            // is ageCodes[1].
            final String tmpAge = getResources().getStringArray(R.array.ageCodes)[selectedAge];
            final String vehicleTypeValue = getVehicleTypeValue();
            // Any checked id other than R.id.male yields FEMALE; validForm has already stopped the
            // request when no gender is checked.
            final String genderValue = gender.getCheckedRadioButtonId() == R.id.male ? "MALE" : "FEMALE";

            // Arguments go in the order email, password, name, email, age code, vehicle code,
            // gender; the result is reported through createAccountResultHandler.
            servicesFacade.createAccount(createAccountResultHandler, email.getText().toString(),password.getText().toString(),name.getText().toString(),email.getText().toString(),tmpAge,vehicleTypeValue,genderValue);
        }
    }
    /**
     * Returns true only when no message was collected. Every field is first reset to valid, so
     * marks from an earlier attempt disappear. Empty input takes precedence: if any text is empty
     * or no gender or vehicle is checked, only the fieldEmpty message is shown and the format
     * rules are skipped. Otherwise the email format, the password match and then the password
     * length are checked, and all collected messages are shown together.
     */
    private boolean validForm() {
        List<Integer> validationMesssageIds = new ArrayList<Integer>();

        name.setValid(true);
        email.setValid(true);
        password.setValid(true);
        repeatPassword.setValid(true);

        String accountName            = name.getText().toString();
        String accountEmail           = email.getText().toString();
        String accountPassword        = password.getText().toString();
        String accountRepeatPassword  = repeatPassword.getText().toString();
        int genderId                  = gender.getCheckedRadioButtonId();
        int vehicleId                 = vehicleType.getCheckedRadioButtonId();

        // -1 is what RadioGroup.getCheckedRadioButtonId returns when no button in the group is
        // checked.
        if (TextUtils.isEmpty(accountName)
            || TextUtils.isEmpty(accountEmail)
            || TextUtils.isEmpty(accountPassword)
            || TextUtils.isEmpty(accountRepeatPassword)
            || genderId == -1
            || vehicleId == -1)
        {
            // One shared message covers every missing field; the radio groups have no valid flag,
            // so a missing gender or vehicle shows the message without marking a field.
            validationMesssageIds.add(R.string.fieldEmpty);

            if (TextUtils.isEmpty(accountName)) {
                name.setValid(false);
            }

            if (TextUtils.isEmpty(accountEmail)) {
                email.setValid(false);
            }

            if (TextUtils.isEmpty(accountPassword)) {
                password.setValid(false);
            }

            if (TextUtils.isEmpty(accountRepeatPassword)) {
                repeatPassword.setValid(false);
            }

        } else {
            if (!isValidEmail(accountEmail)) {
                validationMesssageIds.add(R.string.emailInvalid);
                email.setValid(false);
            }

            // A mismatch marks both password fields and skips the length check, so length is
            // judged only once both entries agree. Example: 'abc12' typed twice passes the match
            // but fails with passwordNotSecure, since it has 5 characters.
            if (!accountPassword.equals(accountRepeatPassword)) {
                validationMesssageIds.add(R.string.passwordsNotEqual);
                password.setValid(false);
                repeatPassword.setValid(false);
            } else if (password.length() < 6) {
                validationMesssageIds.add(R.string.passwordNotSecure);
                password.setValid(false);
            }
        }

        if (!validationMesssageIds.isEmpty()) {
            showValidationErrorMessage(validationMesssageIds);
        }

        return validationMesssageIds.isEmpty();
    }
    /**
     * Null or empty input is rejected before matching, and the whole sequence must match Android's
     * EMAIL_ADDRESS pattern, not just a part of it.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return TextUtils.isEmpty(target) ? false
                : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Shows the success message, sets the application state to READY, authenticates with the token
     * and account info from the server, and then finish() closes this screen.
     */
    private void handleCreateAccountSuccessfull(AccountInfo accountInfo, SecurityToken token) {

        showSuccessMessage(R.string.createAccountSuccessMessage);
        ActivityState state = new ActivityState(ActivityState.Type.READY);
        applicationModel.setCurrentApplicationState(state);

        securityModel.authenticateUser(token,accountInfo);

        finish();

    }

    private String getVehicleTypeValue() {
        int index = getVehicleTypeIndex();
        // Example: a checked van button gives index 1, so vehicleTypeCodes[1] is sent.
        return getResources().getStringArray(R.array.vehicleTypeCodes)[index];
    }

    // Maps the checked vehicle radio button to its index in R.array.vehicleTypeCodes
    private int getVehicleTypeIndex(){
        return vehicleType.getCheckedRadioButtonId() == R.id.car ? 0 :
                vehicleType.getCheckedRadioButtonId() == R.id.van ? 1 :
                        vehicleType.getCheckedRadioButtonId() == R.id.truck ? 2  :
                                vehicleType.getCheckedRadioButtonId() == R.id.tractor ? 3  :
                                        vehicleType.getCheckedRadioButtonId() == R.id.other ? 4 : -1;
    }

    @Override
    public int getAnalyticsKey() {
        // Returns the string resource id of this screen's analytics key.
        return R.string.ga_key_create_account;
    }
}
