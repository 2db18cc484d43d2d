/*
 * Lets the user edit name, email, age group, gender, vehicle type and password, with the form
 * prefilled from the account info held by securityModel. onCreate lets BaseMenuActivity build the
 * drawer first, then applies the font, creates the listeners, reads the account info and fills the
 * form. The button runs validForm; if it passes, the form values are turned into codes and sent
 * through servicesFacade.updateAccount, and the success callback stores account info in
 * securityModel and closes the screen. The spinner order, the ageCodes array and getAgeFromString
 * must agree, and paired methods map vehicle and gender codes to radio buttons and back.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.R;
import nl.selnerio.camerikvoortman.n361veilig.app.components.ValidateEditText;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IUpdateAccountHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.AccountInfoDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.LoginResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.FontHelper;

public class ChangeAccountActivity extends BaseMenuActivity {

    private Button changeAccountButton;
    private View.OnClickListener changeAccountButtonClickListener;

    // model items
    private AccountInfo accountinfo;

    // response handler
    private IUpdateAccountHandler updateAccountResultHandler;

    // form items
    private ValidateEditText name;
    private ValidateEditText userName;

    private Spinner ageGroup;
    private AdapterView.OnItemSelectedListener ageOnItemClickListener;

    private RadioGroup gender;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;

    private RadioGroup vehicleType;
    private RadioButton carRadioButton;
    private RadioButton vanRadioButton;
    private RadioButton truckRadioButton;
    private RadioButton agriRadioButton;
    private RadioButton otherRadioButton;

    private ValidateEditText newPassword;
    private ValidateEditText newPasswordRepeat;

    private Switch push;
    /**
     * Spinner position, used directly as an index into R.array.ageCodes in changeAccount; it is 0
     * when nothing is selected.
     */
    private int selectedAge;


    public ChangeAccountActivity() {
        super(R.layout.activity_change_account, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontHelper.applyFont(this, findViewById(R.id.activity_change_account), "fonts/HelveticaNeue-light.otf");
        // These private initHandlers, initModel and initView do not override BaseMenuActivity's
        // private methods of the same names, so both sets run, the base ones inside
        // super.onCreate. initModel must come before initView because initView reads accountinfo
        // without null checks.
        initHandlers();
        initModel();
        initView();
    }

    private void initHandlers() {

        changeAccountButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAccount();
            }
        };

        ageOnItemClickListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The spinner also reports the position that initView sets, so a prefilled age is
                // kept unless the user picks another.
                selectedAge = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedAge = 0;
            }
        };

        updateAccountResultHandler = new IUpdateAccountHandler() {
            @Override
            public void onSuccess(LoginResponseDTO responseDTO) {
                AccountInfoDTO accountInfoDTO = responseDTO.getAccountInfoDTO();
                handleAccountUpdated(accountInfoDTO);
            }

            @Override
            public void onError(nl.selnerio.camerikvoortman.n361veilig.app.domain.Error error) {
                handleError(error);
            }
        };
    }

    private void initModel() {
        // get account info from the security model
        this.accountinfo = securityModel.getAccountInfo();
    }

    private void initView() {
        // set the action bar title
        setActionBarTitle(getResources().getString(R.string.title_activity_change_account));

        name = (ValidateEditText) findViewById(R.id.accountName);
        userName = (ValidateEditText) findViewById(R.id.accountEmail);

        // prepare age select box
        ageGroup = (Spinner) findViewById(R.id.accountChangeAge);
        ageGroup.setOnItemSelectedListener(ageOnItemClickListener);


        gender = (RadioGroup) findViewById(R.id.accountGender);
        maleRadioButton = (RadioButton) findViewById(R.id.male);
        femaleRadioButton = (RadioButton) findViewById(R.id.female);
        vehicleType = (RadioGroup) findViewById(R.id.vehicleChoice);
        carRadioButton = (RadioButton) findViewById(R.id.car);
        vanRadioButton = (RadioButton) findViewById(R.id.van);
        truckRadioButton = (RadioButton) findViewById(R.id.truck);
        agriRadioButton = (RadioButton) findViewById(R.id.tractor);
        otherRadioButton = (RadioButton) findViewById(R.id.other);

        newPassword = (ValidateEditText) findViewById(R.id.new_password);
        newPasswordRepeat = (ValidateEditText) findViewById(R.id.new_password_repeat);

        changeAccountButton = (Button) findViewById(R.id.changeAccountButton);
        changeAccountButton.setOnClickListener(changeAccountButtonClickListener);

        name.setText(accountinfo.getName());
        userName.setText(accountinfo.getUserName());

        // set selected age option
        String ageString = accountinfo.getAgeGroup();
        // Example: "age_25_34" maps to 2 (case-insensitive) and selects the third spinner entry;
        // an unknown code selects entry 0.
        int ageId = getAgeFromString(ageString);
        ageGroup.setSelection(ageId);

        // Any gender other than "MALE" (case-insensitive) is shown as female; a null gender throws
        // here.
        if (accountinfo.getGender().equalsIgnoreCase("MALE")) {
            maleRadioButton.setChecked(true);
            femaleRadioButton.setChecked(false);
        } else {
            femaleRadioButton.setChecked(true);
            maleRadioButton.setChecked(false);
        }

        // check() takes a view id, and unknown vehicle strings select the "other" button.
        vehicleType.check(getVehicleRadioId(accountinfo.getVehicleType()));
    }

    private void changeAccount() {

        // If validation fails, validForm has already shown the messages and no request is sent.
        if (validForm()) {

            ActivityState state = new ActivityState(ActivityState.Type.LOADING);
            state.setMessageResourcecId(R.string.genericPatienceProgressInfoText);
            setCurrentState(state);

            // copy the current account info from the security model
            accountinfo = new AccountInfo(securityModel.getAccountInfo());

            String vehicleCode = getSelectedVehicleCode();
            String[] ageCodes = getResources().getStringArray(R.array.ageCodes);
            // selectedAge indexes ageCodes directly, so the spinner entries must have the same
            // order and count as ageCodes. For example, position 2 sends ageCodes[2].
            String ageCode = ageCodes[selectedAge];
            String genderCode = getSelectedGenderCode();

            // When both password fields are left blank, the new password is sent as an empty
            // string.
            servicesFacade.updateAccount(updateAccountResultHandler, userName.getText().toString(), newPassword.getText().toString(), name.getText().toString(), ageCode, vehicleCode, genderCode, accountinfo);
        }
    }

    private int getVehicleRadioId(String vehicleString) {
        int id = 0;
        // Upper-casing and trimming let " van" and "Van" both match VAN; a null vehicle type
        // throws here. Each findViewById(...).getId() returns the same id that was looked up.
        vehicleString = vehicleString.toUpperCase().trim();

        if (vehicleString.equals("VAN")) {
            id = findViewById(R.id.van).getId();
        } else if (vehicleString.equals("CAR")) {
            id = findViewById(R.id.car).getId();
        } else if (vehicleString.equals("TRUCK")) {
            id = findViewById(R.id.truck).getId();
        } else if (vehicleString.equals("AGRICULTURAL")) {
            id = findViewById(R.id.tractor).getId();
        } else {
            id = findViewById(R.id.other).getId();
        }

        return id;
    }

    /**
     * Validate the account form
     *
     * @return boolean indicating if the form is valid or not
     */
    private boolean validForm() {

        // All four fields are first marked valid, clearing markers from an earlier attempt; each
        // failed rule then adds one message id and marks its field.
        List<Integer> validationMesssageIds = new ArrayList<Integer>();
        name.setValid(true);
        userName.setValid(true);
        newPassword.setValid(true);
        newPasswordRepeat.setValid(true);

        String accountName = name.getText().toString();
        String accountEmail = userName.getText().toString();

        // The email format is checked only when both name and email are filled; an empty field
        // gives just the fieldEmpty message.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountEmail)) {
            validationMesssageIds.add(R.string.fieldEmpty);
            if (TextUtils.isEmpty(accountName)) {
                name.setValid(false);
            }
            if (TextUtils.isEmpty(accountEmail)) {
                userName.setValid(false);
            }
        } else {
            if (!isValidEmail(accountEmail)) {
                validationMesssageIds.add(R.string.emailInvalid);
                userName.setValid(false);
            }
        }
        String newPasswordValue = newPassword.getText().toString();
        String newPasswordRepeatValue = newPasswordRepeat.getText().toString();

        // The password rules apply only if either password field has text, so both blank passes.
        // The length must be 6 to 128 inclusive. For example, "abc" with repeat "abd" fails both
        // rules and gives two messages.
        if (!TextUtils.isEmpty(newPasswordValue) || !TextUtils.isEmpty(newPasswordRepeatValue)) {

            if (newPasswordValue.length() < 6 || newPasswordValue.length() > 128) {
                validationMesssageIds.add(R.string.passwordNotSecure);
                newPassword.setValid(false);
            }
            if (!newPasswordValue.equals(newPasswordRepeatValue)) {
                validationMesssageIds.add(R.string.passwordsNotEqual);
                newPasswordRepeat.setValid(false);
            }
        }
        if (!validationMesssageIds.isEmpty()) {
            showValidationErrorMessage(validationMesssageIds);
        }

        return validationMesssageIds.isEmpty();
    }

    /**
     * is email string valid
     */
    public final static boolean isValidEmail(CharSequence target) {
        // Empty or null input is rejected before Android's Patterns.EMAIL_ADDRESS pattern must
        // match the whole string.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * What to do when the account was updated
     */
    private void handleAccountUpdated(AccountInfoDTO responseDTO) {
        // Order: READY state, store account info, set RESULT_OK for the caller, show the message,
        // then finish.
        ActivityState state = new ActivityState(ActivityState.Type.READY);
        setCurrentState(state);

        //set the old info in the user model, so it is kept.
        securityModel.setAccountInfo(accountinfo);

        setResult(RESULT_OK);

        showSuccessMessage(R.string.accountChangedSuccessMessage);
        finish();

        Log.v(getLogTag(), "Account bijgewerkt");
    }

    private String getSelectedVehicleCode() {
        // Codes mirror getVehicleRadioId; with no button checked, the result is "OTHER".
        if (carRadioButton.isChecked()) return "CAR";
        else if (vanRadioButton.isChecked()) return "VAN";
        else if (truckRadioButton.isChecked()) return "TRUCK";
        else if (agriRadioButton.isChecked()) return "AGRICULTURAL";
        else return "OTHER";
    }

    private String getSelectedGenderCode() {
        // Returns "FEMALE" whenever the male button is not checked, including when neither button
        // is.
        if (maleRadioButton.isChecked()) return "MALE";
        else return "FEMALE";
    }

    private int getAgeFromString(String ageString) {
        // Gives positions 1 to 5 for the known codes and 0 for anything else; a null ageString
        // throws.
        if (ageString.equalsIgnoreCase("AGE_18_24")) return 1;
        else if (ageString.equalsIgnoreCase("AGE_25_34")) return 2;
        else if (ageString.equalsIgnoreCase("AGE_35_49")) return 3;
        else if (ageString.equalsIgnoreCase("AGE_50_64")) return 4;
        else if (ageString.equalsIgnoreCase("AGE_65_PLUS")) return 5;
        else return 0;
    }

    @Override
    public int getAnalyticsKey() {
        // Returns a string resource id, not the key text itself.
        return R.string.ga_key_change_account;
    }
}
