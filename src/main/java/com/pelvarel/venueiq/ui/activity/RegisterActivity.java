/*
 * Builds a registration form at runtime from the registration field list in the configuration
 * data, then runs a two-stage OTP sign-up through a LoginPresenterImpl. Each field becomes a row
 * in formContainer tagged with its type, name, label and required flag. validateRequiredFields,
 * buildOtpPayload and buildRegistrationPayload walk those rows in order and read the tags and
 * child views back. Submit validates the form, then requests an OTP with only first name, last
 * name and email. The LoginView callbacks then open an OTP dialog, send the whole form with the
 * code through registerUser, and, when isLoginPending() reports true, open a mobile OTP step that
 * can be verified or skipped before VenuIQUtils.openOnBoardOrHome. The OTP dialog and its EditText
 * are fields replaced on every callback, so payloads and listeners read whichever dialog is
 * current.
 */
package com.pelvarel.venueiq.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.KeyboardUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.login.LoginContract;
import com.pelvarel.venueiq.login.LoginPresenterImpl;
import com.pelvarel.venueiq.models.conf_configuration.RegistrationField;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that hosts the form and the OTP dialogs. It is the click listener for the submit button
 * and for every select box, and it is also the LoginView whose callbacks move the sign-up from one
 * step to the next.
 */
public class RegisterActivity extends VenuIQBaseActivity implements View.OnClickListener, LoginContract.LoginView {

    /**
     * The tag is the runtime simple class name, so a subclass would log under its own name.
     */
    private String logTag = this.getClass().getSimpleName();
    /**
     * Holds one row per rendered field, in config order. Validation and both payload builders
     * depend on that order and on each row's tags.
     */
    private LinearLayout formContainer;
    private TextView submitButton;

    /**
     * Assigned only in setPresenter. Every submit, resend, register and verify call goes through
     * it, so it must be set before the user can tap submit.
     */
    private LoginPresenterImpl presenter;
    /**
     * Field definitions from config, kept so a select box click can look up its options by field
     * name.
     */
    private List<RegistrationField> fieldList;

    /**
     * Replaced by createOtpDialog on each OTP callback. It is null until the first one, which
     * dismissOtpDialog tolerates.
     */
    private Dialog otpDialog;
    /**
     * Input of the current OTP dialog, rebound with each new dialog. buildRegistrationPayload
     * reads it, so that builder needs a dialog to have been created first.
     */
    private EditText otpEditText;

    /**
     * Character cap for email inputs, also applied to password inputs.
     */
    private int emailMaxLength = 255;
    /**
     * Visible and maximum line count given to textarea fields.
     */
    private int textAreaLines = 3;
    /**
     * Character cap for textarea input.
     */
    private int textAreaMaxLength = 1000;

    /**
     * Prepended to a select box label to form its dialog title, e.g. the label Country gives
     * Select Country.
     */
    private String selectPrefix = "Select ";

    @Override
    public void setPresenter(BaseView presenter) {
        // The cast throws ClassCastException for any BaseView that is not a LoginPresenterImpl.
        this.presenter = (LoginPresenterImpl) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        showToolbar(false, true, R.string.registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Both views are looked up before populateFields runs, because that method adds rows to
        // formContainer.
        formContainer = (LinearLayout) findViewById(R.id.layout_container);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        getConfigData();

        // Rows are built synchronously here, so the form is complete before any click can reach
        // validation.
        populateFields();

        // The instance is not stored here; the presenter field is filled only if setPresenter is
        // called with it.
        new LoginPresenterImpl(this, this);
    }

    @Override
    public void onEmailOtpSent() {
        // Dismissing before recreating keeps at most one OTP dialog on screen if this callback
        // runs again.
        dismissOtpDialog();
        createOtpDialog();
        // These views come from the newly created dialog, so each callback binds listeners to its
        // own dialog's widgets.
        TextView dialogHeader = (TextView) otpDialog.findViewById(R.id.dialog_title);
        TextView verifyText = (TextView) otpDialog.findViewById(R.id.text_enter_otp);
        TextView doneText = (TextView) otpDialog.findViewById(R.id.text_done);
        TextView resendText = (TextView) otpDialog.findViewById(R.id.text_resend);
        dialogHeader.setText(getString(R.string.verify_otp));
        verifyText.setText(getString(R.string.otp_on_mail));

        otpEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking strips flag bits from actionId so only the action value is compared.
                // Only IME_ACTION_DONE acts, and returning true consumes every action so no
                // default handling follows.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        // An empty or whitespace-only code shows a toast and leaves the dialog
                        // open without contacting the presenter.
                        if (StringUtils.isEmpty(otpEditText.getText().toString().trim())) {
                            DialogUtils.showToast(RegisterActivity.this, getString(R.string.va_otp));
                            return true;
                        }
                        KeyboardUtils.hideKeyboard(RegisterActivity.this, otpEditText);
                        // The loading indicator is shown before registerUser is called.
                        showLoadingDialog();
                        // Sends the whole form again together with the code, built at this moment
                        // from the current row values.
                        presenter.registerUser(buildRegistrationPayload());
                        break;
                }
                return true;
            }
        });

        // Done mirrors the keyboard's done path exactly, so a change to one path needs the same
        // change in the other.
        doneText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(otpEditText.getText().toString().trim())) {
                    DialogUtils.showToast(RegisterActivity.this, getString(R.string.va_otp));
                    return;
                }
                KeyboardUtils.hideKeyboard(RegisterActivity.this, otpEditText);
                showLoadingDialog();
                presenter.registerUser(buildRegistrationPayload());
            }
        });

        // Resend rebuilds the OTP payload from the form as it is now, so any edits made meanwhile
        // go into the new request.
        resendText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.requestOtp(buildOtpPayload());
            }
        });

        // Shown only after every listener is attached.
        showOtpDialog();
    }

    @Override
    public void onMobileOtpSent() {
        dismissOtpDialog();
        createOtpDialog();
        TextView dialogHeader = (TextView) otpDialog.findViewById(R.id.dialog_title);
        TextView verifyText = (TextView) otpDialog.findViewById(R.id.text_enter_otp);
        TextView doneText = (TextView) otpDialog.findViewById(R.id.text_done);
        TextView resendText = (TextView) otpDialog.findViewById(R.id.text_resend);
        TextView skip = (TextView) otpDialog.findViewById(R.id.text_skip);
        // Skip is made visible only in this mobile step; the email step leaves it as the layout
        // sets it.
        skip.setVisibility(View.VISIBLE);
        dialogHeader.setText(getString(R.string.verify_mobile));
        // The message resource is a format string whose placeholder receives the stored mobile
        // number.
        verifyText.setText(String.format(getResources().getString(R.string.otp_on_mobile), getLoginData().getMobileNumber()));

        otpEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (StringUtils.isEmpty(otpEditText.getText().toString().trim())) {
                            DialogUtils.showToast(RegisterActivity.this, getString(R.string.va_otp));
                            return true;
                        }
                        KeyboardUtils.hideKeyboard(RegisterActivity.this, otpEditText);
                        // Unlike the email step, no loading dialog is shown before verifyOtp.
                        presenter.verifyOtp(getLoginData().getUserId(), otpEditText.getText().toString().trim());
                        break;
                }
                return true;
            }
        });

        // Same empty-code guard as the keyboard path above; only a non-blank trimmed code reaches
        // verifyOtp.
        doneText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(otpEditText.getText().toString().trim())) {
                    DialogUtils.showToast(RegisterActivity.this, getString(R.string.va_otp));
                    return;
                }
                KeyboardUtils.hideKeyboard(RegisterActivity.this, otpEditText);
                presenter.verifyOtp(getLoginData().getUserId(), otpEditText.getText().toString().trim());
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resend here calls sendEmailOtp with the stored user id, not requestOtp with form
                // data.
                presenter.sendEmailOtp(getLoginData().getUserId());
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping closes the dialog and leaves registration the same way a successful
                // verification does.
                dismissOtpDialog();
                VenuIQUtils.openOnBoardOrHome(RegisterActivity.this);
            }
        });

        showOtpDialog();
    }

    /**
     * Uses system display metrics, which give the full display width rather than this window's
     * width, e.g. 1080 on a 1080-pixel-wide screen.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Does nothing before the first dialog exists or when the dialog is already closed, so it can
     * be called repeatedly.
     */
    public void dismissOtpDialog() {

        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
    }

    @Override
    public void onRegistered() {
        if (isLoginPending()) {
            onMobileOtpSent();
        } else {
            dismissOtpDialog();
            VenuIQUtils.openOnBoardOrHome(this);
        }

    }

    @Override
    public void onMobileVerified() {
        dismissOtpDialog();
        VenuIQUtils.openOnBoardOrHome(this);
    }

    /**
     * Adds one row per configured field in list order, flagging only the final one as last so that
     * its text input gets the done action.
     */
    private void populateFields() {
        fieldList = new ArrayList<>();
        // The chained getters assume the configuration and its registration settings are loaded; a
        // null anywhere in the chain throws here during onCreate.
        fieldList = getConfigData().getResponse().getConfigData().getRegistrationSettings().getFields();
        int fieldCount = fieldList.size();
        // The counter starts at 1, so fieldCount == i holds only on the final field: with 4
        // fields, the fourth call gets isLast true and the first three get false.
        int i = 1;
        for (RegistrationField field : fieldList) {
            addFormField(field, fieldCount == i);
            i++;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (validateRequiredFields()) {
                // Only the first-name, last-name and email values go into requestOtp; the full
                // form is sent later together with the code.
                presenter.requestOtp(buildOtpPayload());
            }
        } else {
            Log.d(logTag, "onClick-->" + v.getTag(R.id.tag_name) + "==" + v.getTag(R.id.tag_type));
            String fieldLabel = (String) v.getTag(R.id.tag_label);
            String fieldType = (String) v.getTag(R.id.tag_type);
            String fieldName = (String) v.getTag(R.id.tag_name);
            // Views without a selectbox type tag are ignored, so a click from any other view does
            // nothing here.
            if ((StringUtils.isEmpty(fieldType) || !fieldType.equalsIgnoreCase("selectbox"))) {
                return;
            }
            TextView selectBox = (TextView) v;
            // Finds the field definition by case-insensitive name to get its options. The first
            // match wins, and with no match no dialog opens.
            for (RegistrationField field : fieldList) {
                if (field.getName().equalsIgnoreCase(fieldName)) {
                    // The current text is passed so the dialog can preselect the matching option.
                    showSelectBoxDialog(selectPrefix + fieldLabel, field.getOptions(), selectBox.getText().toString(), selectBox);
                    break;
                }
            }
        }
    }

    /**
     * Inflates the row layout for the field's type and appends it to formContainer. Type matching
     * ignores case, and a type outside the handled set adds no row. Each row keeps its required
     * marker at child 0, and validation and the payload builders read the input back from child 2
     * by index without checks.
     */
    private void addFormField(RegistrationField field, boolean isLast) {

        // One top margin, in pixels, separates every row from the one above it.
        int topMargin = getResources().getDimensionPixelOffset(R.dimen._10sdp);
        String fieldType = field.getType();

        // Textbox, email, mobile and password share one layout and differ only in the filters and
        // input type set below. A plain textbox keeps the layout's own settings.
        if (fieldType.equalsIgnoreCase("textbox") ||  fieldType.equalsIgnoreCase("email") || fieldType.equalsIgnoreCase("mobile")
                || fieldType.equalsIgnoreCase("password")) {

            Log.d(logTag, "createCustomField-->" + isLast);
            RelativeLayout textBoxView = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_text_box, null);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, topMargin, 0, 0);
            textBoxView.setLayoutParams(llp);

            // INVISIBLE rather than GONE keeps the marker's space, so the labels of required and
            // optional rows line up.
            if (field.isRequired()) {
                textBoxView.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                textBoxView.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            TextView textBoxLabel = (TextView) textBoxView.getChildAt(1);
            textBoxLabel.setText(field.getLabel());
            EditText textBox = (EditText) textBoxView.getChildAt(2);

            // Done on the last field and next elsewhere, so the keyboard walks through the form.
            // isLast has an effect only on these text-based rows.
            if (isLast) {
                textBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                textBox.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            Log.d(logTag, "fieldType --> " + fieldType + "---password");

            if (fieldType.equalsIgnoreCase("email")) {
                // setFilters replaces any filters set in the layout with just this length cap.
                textBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(emailMaxLength)});
                textBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (fieldType.equalsIgnoreCase("mobile")) {
                // Mobile input is capped at 15 characters and uses the phone keypad; validation
                // later requires at least 7 characters after trimming.
                textBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                textBox.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (fieldType.equalsIgnoreCase("password")) {
                // Passwords reuse the email cap of 255 characters.
                textBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(emailMaxLength)});
                textBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The transformation method masks the typed characters on screen.
                textBox.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // These row tags are the only link back to the field definition; validation and both
            // payload builders read these four keys.
            textBoxView.setTag(R.id.tag_type, field.getType());
            textBoxView.setTag(R.id.tag_name, field.getName());
            textBoxView.setTag(R.id.tag_label, field.getLabel());
            textBoxView.setTag(R.id.tag_required, field.isRequired());

            formContainer.addView(textBoxView);

        } else if (fieldType.equalsIgnoreCase("textarea")) {

            Log.d(logTag, "createCustomField-->" + isLast);
            // Textarea reuses the text box layout and turns its input into a taller,
            // 1000-character area below.
            RelativeLayout textAreaBoxView = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_text_box, null);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, topMargin, 0, 0);
            textAreaBoxView.setLayoutParams(llp);

            if (field.isRequired()) {
                textAreaBoxView.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                textAreaBoxView.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            TextView textAreaLabel = (TextView) textAreaBoxView.getChildAt(1);
            textAreaLabel.setText(field.getLabel());
            EditText textArea = (EditText) textAreaBoxView.getChildAt(2);

            if (isLast) {
                textArea.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                textArea.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // Top-left gravity starts the text at the top of the taller box instead of its
            // vertical centre.
            textArea.setGravity(Gravity.TOP | Gravity.LEFT);
            textArea.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textAreaMaxLength)});
            textArea.setMaxLines(textAreaLines);
            textArea.setLines(textAreaLines);
            // Allows the input to wrap and hold several lines of text.
            textArea.setSingleLine(false);

            textAreaBoxView.setTag(R.id.tag_type, field.getType());
            textAreaBoxView.setTag(R.id.tag_name, field.getName());
            textAreaBoxView.setTag(R.id.tag_label, field.getLabel());
            textAreaBoxView.setTag(R.id.tag_required, field.isRequired());

            formContainer.addView(textAreaBoxView);

        } else if (fieldType.equalsIgnoreCase("radiobutton")) {

            // Radio rows put their tags on the row itself. The RadioGroup must stay at child 2 of
            // this layout because validation and the payload reach it by index.
            RelativeLayout radioBoxView = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_radiobutton, null);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, topMargin, 0, 0);
            radioBoxView.setLayoutParams(llp);

            radioBoxView.setTag(R.id.tag_type, field.getType());
            radioBoxView.setTag(R.id.tag_name, field.getName());
            radioBoxView.setTag(R.id.tag_label, field.getLabel());
            radioBoxView.setTag(R.id.tag_required, field.isRequired());

            if (field.isRequired()) {
                radioBoxView.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                radioBoxView.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            TextView radioBoxLabel = (TextView) radioBoxView.findViewById(R.id.text_label);
            radioBoxLabel.setText(field.getLabel());
            RadioGroup rgp = (RadioGroup) radioBoxView.findViewById(R.id.radiogroup);

            // One button is created per option string, with the option as both tag and visible
            // text; the registration payload later sends that text.
            for (String value : field.getOptions()) {
                RadioButton rbn = new RadioButton(this);
                rbn.setTag(value);
                rbn.setText(value);
                RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                rprms.setMargins(0, 0, 0, 0);
                rbn.setLayoutParams(rprms);
                // Buttons added to the same group become mutually exclusive, and the group tracks
                // the checked one by its id.
                rgp.addView(rbn);
            }
            formContainer.addView(radioBoxView);

        } else if (fieldType.equalsIgnoreCase("checkbox")) {

            // Check boxes go into a plain LinearLayout, so any number can be ticked; the payload
            // sends all ticked option texts as an array.
            RelativeLayout checkBoxView = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_checkbox, null);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, topMargin, 0, 0);
            checkBoxView.setLayoutParams(llp);

            checkBoxView.setTag(R.id.tag_type, field.getType());
            checkBoxView.setTag(R.id.tag_name, field.getName());
            checkBoxView.setTag(R.id.tag_label, field.getLabel());
            checkBoxView.setTag(R.id.tag_required, field.isRequired());

            if (field.isRequired()) {
                checkBoxView.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                checkBoxView.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            TextView checkBoxLabel = (TextView) checkBoxView.findViewById(R.id.text_label);
            checkBoxLabel.setText(field.getLabel());
            LinearLayout llyt = (LinearLayout) checkBoxView.findViewById(R.id.checkboxgroup);

            // One CheckBox per option, with the option string as both tag and text, in the same
            // order as the config list.
            for (String value : field.getOptions()) {
                CheckBox checkBtn = new CheckBox(this);
                checkBtn.setTag(value);
                checkBtn.setText(value);
                LinearLayout.LayoutParams rprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rprms.setMargins(0, 0, 0, 0);
                checkBtn.setLayoutParams(rprms);
                llyt.addView(checkBtn);
            }
            formContainer.addView(checkBoxView);
        } else if (fieldType.equalsIgnoreCase("selectbox")) {

            // The select box is a TextView opened by click, and its text holds the chosen option.
            // Text equal to R.string.select_option is treated as no choice by validation and the
            // payload.
            RelativeLayout selectBoxView = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_select_box, null);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, topMargin, 0, 0);
            selectBoxView.setLayoutParams(llp);
            if (field.isRequired()) {
                selectBoxView.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                selectBoxView.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            TextView selectBoxLabel = (TextView) selectBoxView.getChildAt(1);
            selectBoxLabel.setText(field.getLabel());
            TextView selectBoxText = (TextView) selectBoxView.getChildAt(2);
            // This activity handles the click in onClick, which reads the tags set just below from
            // the clicked TextView.
            selectBoxText.setOnClickListener(this);

            selectBoxText.setTag(R.id.tag_label, field.getLabel());
            selectBoxText.setTag(R.id.tag_type, field.getType());
            selectBoxText.setTag(R.id.tag_name, field.getName());
            selectBoxText.setTag(R.id.tag_label, field.getLabel());
            selectBoxText.setTag(R.id.tag_required, field.isRequired());

            // The row gets the same tags because validation and the payload builders iterate
            // formContainer's direct children, not the inner TextView.
            selectBoxView.setTag(R.id.tag_label, field.getLabel());
            selectBoxView.setTag(R.id.tag_type, field.getType());
            selectBoxView.setTag(R.id.tag_name, field.getName());
            selectBoxView.setTag(R.id.tag_label, field.getLabel());
            selectBoxView.setTag(R.id.tag_required, field.isRequired());

            formContainer.addView(selectBoxView);
        }
    }

    /**
     * Opens a single-choice list of the field's options, preselecting the entry equal to the
     * current text. If the text matches no option, indexOf gives -1 and nothing is preselected.
     * E.g. options A, B, C with current text B preselect index 1; tapping C and then OK sets the
     * text to C.
     */
    private void showSelectBoxDialog(String title, List<String> optionsList, String selectedValue, final TextView selectBoxText) {
        Log.d(logTag, "showSelectBoxDialog-->" + optionsList.size());
        // Converted to an array because the builder takes CharSequence items.
        final CharSequence[] items = optionsList.toArray(new CharSequence[optionsList.size()]);

        final int checkedItem = optionsList.indexOf(selectedValue);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        // Tapping an item only logs it; nothing changes on the field until OK is pressed.
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String type = String.valueOf(items[item]);
                Log.d(logTag, "selection-->" + type);
            }
        });
        // OK reads the list's checked position and copies that option into the select box text.
        // With nothing checked the text stays as it was, and closing the dialog any other way also
        // leaves it unchanged.
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ListView mList = ((android.app.AlertDialog) dialog).getListView();
                if (mList.getCheckedItemPosition() != ListView.INVALID_POSITION) {
                    Object obSelectedVal = mList.getAdapter().getItem(mList.getCheckedItemPosition());
                    Log.d(logTag, "selection-->" + obSelectedVal);
                    selectBoxText.setText(obSelectedVal.toString());
                }
            }
        });
        builder.show();
    }

    /**
     * Walks the rows in form order and stops at the first failure, showing one toast for that
     * field and returning false. Rows without a required tag are skipped. Required rows are
     * checked by type, while optional rows are checked only when they are mobile or password
     * fields.
     */
    private boolean validateRequiredFields() {
        int childCount = formContainer.getChildCount();
        for (int idx = 0; idx < childCount; idx++) {
            View child = formContainer.getChildAt(idx);
            Boolean isRequired = (Boolean) child.getTag(R.id.tag_required);
            if (isRequired != null) {
                if (isRequired) {
                    String fieldType = (String) child.getTag(R.id.tag_type);
                    String fieldKey = (String) child.getTag(R.id.tag_name);
                    String fieldName = (String) child.getTag(R.id.tag_label);
                    // A required email must be non-empty and must pass StringUtils.isValidEmail.
                    if (fieldType.equalsIgnoreCase("email")) {
                        if (!validateEmailField(((EditText) ((RelativeLayout) child).getChildAt(2)), fieldName)) {
                            return false;
                        }
                    } else if (fieldType.equalsIgnoreCase("mobile")) {
                        if (!validateMobileField(((EditText) ((RelativeLayout) child).getChildAt(2)), fieldName, isRequired)) {
                            return false;
                        }
                    } else if (fieldType.equalsIgnoreCase("password")) {
                        if (!validatePasswordField(((EditText) ((RelativeLayout) child).getChildAt(2)), fieldName, isRequired)) {
                            return false;
                        }
                    } else if (fieldType.equalsIgnoreCase("textbox") || fieldType.equalsIgnoreCase("textarea")) {
                        // A required textbox or textarea only needs some text; no format check
                        // applies.
                        String fieldVal = ((EditText) ((RelativeLayout) child).getChildAt(2)).getText().toString();
                        if (StringUtils.isEmpty(fieldVal)) {
                            DialogUtils.showToast(this, String.format(getResources().getString(R.string.va_msg_custom), fieldName));
                            return false;
                        }
                    } else if (fieldType.equalsIgnoreCase("selectbox")) {
                        String fieldVal = ((TextView) ((RelativeLayout) child).getChildAt(2)).getText().toString();
                        Log.d(logTag, "SelectBox-->>" + fieldVal + "--" + fieldName);

                        // A select box still showing the select_option string counts as empty; the
                        // comparison ignores case.
                        if (StringUtils.isEmpty(fieldVal) || fieldVal.equalsIgnoreCase(getString(R.string.select_option))) {
                            DialogUtils.showToast(this, String.format(getResources().getString(R.string.va_msg_selectbox), fieldName));
                            return false;
                        }
                    } else if (fieldType.equalsIgnoreCase("radiobutton")) {
                        // getCheckedRadioButtonId returns -1 when no button in the group is
                        // checked.
                        RadioGroup rgp = (RadioGroup) ((RelativeLayout) child).getChildAt(2);
                        int checkedRb = rgp.getCheckedRadioButtonId();
                        if (checkedRb == -1) {
                            DialogUtils.showToast(this, String.format(getResources().getString(R.string.va_msg_selectbox), fieldName));
                            return false;
                        }
                    } else if (fieldType.equalsIgnoreCase("checkbox")) {
                        LinearLayout llyt = (LinearLayout) ((RelativeLayout) child).getChildAt(2);
                        int childSize = llyt.getChildCount();
                        boolean isCheck = false;
                        // Any single ticked box satisfies a required checkbox group.
                        for (int cbidx = 0; cbidx < childSize; cbidx++) {
                            CheckBox cb = (CheckBox) llyt.getChildAt(cbidx);
                            if (cb.isChecked()) {
                                isCheck = true;
                                break;
                            }
                        }
                        if (!isCheck) {
                            DialogUtils.showToast(this, String.format(getResources().getString(R.string.va_msg_selectbox), fieldName));
                            return false;
                        }
                    }
                } else {
                    // For optional rows only mobile and password are checked, and both pass when
                    // left blank.
                    String fieldType = (String) child.getTag(R.id.tag_type);
                    String fieldKey = (String) child.getTag(R.id.tag_name);
                    String fieldName = (String) child.getTag(R.id.tag_label);
                    if (fieldType.equalsIgnoreCase("mobile")) {
                        if (!validateMobileField(((EditText) ((RelativeLayout) child).getChildAt(2)), fieldName, isRequired)) {
                            return false;
                        }
                    } else if (fieldType.equalsIgnoreCase("password")) {
                        if (!validatePasswordField(((EditText) ((RelativeLayout) child).getChildAt(2)), fieldName, isRequired)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Trims before both checks, so spaces alone count as empty. The empty case names the field
     * through the va_msg_custom format, while a bad format shows the generic email message.
     */
    private boolean validateEmailField(EditText emailTxt, String msg) {
        if (StringUtils.isEmpty(emailTxt.getText().toString().trim())) {
            DialogUtils.showToast(this, String.format(getResources().getString(R.string.va_msg_custom), msg));
            return false;
        } else {
            if (!StringUtils.isValidEmail(emailTxt.getText().toString().trim(), false)) {
                DialogUtils.showToast(this, getResources().getString(R.string.va_email));
                return false;
            }
        }
        return true;
    }

    /**
     * Requires at least 6 characters after trimming. When the field is not required, a blank value
     * passes and only non-blank input is length-checked. E.g. 12345 fails in either mode, while an
     * empty value fails only when required.
     */
    private boolean validatePasswordField(EditText passwordText, String msg, boolean isRequired) {
        if (isRequired) {
            if (StringUtils.isEmpty(passwordText.getText().toString().trim())) {
                DialogUtils.showToast(this, String.format(getResources().getString(R.string.va_msg_custom), msg));
                return false;
            } else {
                if (passwordText.getText().toString().trim().length() < 6) {
                    DialogUtils.showToast(this, getResources().getString(R.string.va_password));
                    return false;
                }
            }
        } else {
            if (!StringUtils.isEmpty(passwordText.getText().toString().trim())) {
                if (passwordText.getText().toString().trim().length() < 6) {
                    DialogUtils.showToast(this, getResources().getString(R.string.va_password));
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Same shape as the password check, with a minimum of 7 trimmed characters: " 123456 " trims
     * to 6 and fails, while 1234567 passes. The upper bound of 15 comes from the input filter.
     */
    private boolean validateMobileField(EditText mobileText, String msg, boolean isRequired) {
        if (isRequired) {
            if (StringUtils.isEmpty(mobileText.getText().toString().trim())) {
                DialogUtils.showToast(this, String.format(getResources().getString(R.string.va_msg_custom), msg));
                return false;
            } else {
                if (mobileText.getText().toString().trim().length() < 7) {
                    DialogUtils.showToast(this, getResources().getString(R.string.va_mobile));
                    return false;
                }
            }
        } else {
            if (!StringUtils.isEmpty(mobileText.getText().toString().trim())) {
                if (mobileText.getText().toString().trim().length() < 7) {
                    DialogUtils.showToast(this, getResources().getString(R.string.va_mobile));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Collects only first_name, last_name and email from textbox or email rows. It matches row
     * names ignoring case and writes lower-case keys, then adds conference_id and type as string
     * values.
     */
    private String buildOtpPayload() {
        JSONObject json = new JSONObject();
        try {
            int childCount = formContainer.getChildCount();
            int fieldCount = 0;
            for (int idx = 0; idx < childCount; idx++) {
                // fieldCount counts matched keys, and once three are found the next pass breaks
                // out. E.g. with rows first_name, last_name, email, mobile, fieldCount is 3 after
                // email and the mobile row is never examined.
                if (fieldCount > 2) break;
                View child = formContainer.getChildAt(idx);
                Object typeTag = child.getTag(R.id.tag_type);
                String fieldType = "";
                String fieldKey = "";
                // Rows without a type tag leave fieldType empty, so they match none of the
                // branches below.
                if (typeTag != null) {
                    fieldType = (String) child.getTag(R.id.tag_type);
                    fieldKey = (String) child.getTag(R.id.tag_name);
                    String fieldName = (String) child.getTag(R.id.tag_label);

                }
                if (typeTag != null) {
                    if (fieldType.equalsIgnoreCase("textbox") || fieldType.equalsIgnoreCase("email")) {
                        String fieldVal = ((EditText) ((RelativeLayout) child).getChildAt(2)).getText().toString().trim();
                        // A key seen twice is overwritten by the later row and still counted, so
                        // the scan can end before all three keys are present.
                        if (fieldKey.equalsIgnoreCase("first_name")) {
                            json.put("first_name", fieldVal);
                            fieldCount++;
                        } else if (fieldKey.equalsIgnoreCase("last_name")) {
                            json.put("last_name", fieldVal);
                            fieldCount++;
                        } else if (fieldKey.equalsIgnoreCase("email")) {
                            json.put("email", fieldVal);
                            fieldCount++;
                        }
                    }
                }
            }
            // Both values are sent as JSON strings, not numbers.
            json.put("conference_id", "73");
            json.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(logTag, "getOtpPayload --> " + json.toString());

        // Returned as a JSON string, so the presenter receives text rather than the object.
        return json.toString();
    }

    /**
     * Builds the full registration body. It starts with the entered OTP and fixed client fields,
     * adds optional stored push identifiers, then one entry per tagged row keyed by the field's
     * name.
     */
    private String buildRegistrationPayload() {
        JSONObject json = new JSONObject();
        try {
            // Reads the current dialog's input, so a dialog must have been created first.
            json.put("otp", otpEditText.getText().toString().trim());
            json.put("conference_id", "73");
            json.put("device_type", "android");
            // Token and channel id are read from the spf_ua_data preferences and sent only when
            // non-empty. A missing value omits its key entirely rather than sending an empty
            // string.
            String regToken = PreferenceUtils.getString(this, "spf_ua_data", "registration_token", "");
            if (!StringUtils.isEmpty(regToken)) {
                json.put("token", regToken);
            }

            String channelId = PreferenceUtils.getString(this, "spf_ua_data", "channel_id", "");
            if (!StringUtils.isEmpty(channelId)) {
                json.put("ua_apid", channelId);
            }

            int childCount = formContainer.getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                View child = formContainer.getChildAt(idx);
                Object typeTag = child.getTag(R.id.tag_type);
                String fieldType = "";
                String fieldKey = "";
                String fieldName = "";
                if (typeTag != null) {
                    fieldType = (String) child.getTag(R.id.tag_type);
                    fieldKey = (String) child.getTag(R.id.tag_name);
                    fieldName = (String) child.getTag(R.id.tag_label);

                }
                if (typeTag != null) {
                    // All text-based types, including password, are sent as their trimmed text.
                    if (fieldType.equalsIgnoreCase("textbox") || fieldType.equalsIgnoreCase("email")
                            || fieldType.equalsIgnoreCase("mobile") || fieldType.equalsIgnoreCase("textarea")
                            || fieldType.equalsIgnoreCase("password")) {
                        String fieldVal = ((EditText) ((RelativeLayout) child).getChildAt(2)).getText().toString().trim();
                        // These three names are written with lower-case keys whatever case the
                        // config uses. Any other name is used exactly as configured, e.g. a field
                        // named Company stays Company.
                        if (fieldKey.equalsIgnoreCase("first_name")) {
                            json.put("first_name", fieldVal);
                        } else if (fieldKey.equalsIgnoreCase("last_name")) {
                            json.put("last_name", fieldVal);
                        } else if (fieldKey.equalsIgnoreCase("email")) {
                            json.put("email", fieldVal);
                        } else {
                            json.put(fieldKey, fieldVal);
                        }
                    } else if (fieldType.equalsIgnoreCase("radiobutton")) {
                        RadioGroup rgp = (RadioGroup) ((RelativeLayout) child).getChildAt(2);
                        int checkedrb = rgp.getCheckedRadioButtonId();
                        // The checked button is resolved through the activity's view tree by the
                        // id the group reports; no selection sends an empty string.
                        String rbText = (checkedrb != -1) ? ((RadioButton) findViewById(checkedrb)).getText().toString() : "";
                        json.put(fieldKey, rbText.trim());
                    } else if (fieldType.equalsIgnoreCase("checkbox")) {
                        LinearLayout llyt = (LinearLayout) ((RelativeLayout) child).getChildAt(2);
                        int childSize = llyt.getChildCount();
                        ArrayList<String> checkedList = new ArrayList<>();
                        for (int cbidx = 0; cbidx < childSize; cbidx++) {
                            CheckBox cb = (CheckBox) llyt.getChildAt(cbidx);
                            if (cb.isChecked()) {
                                checkedList.add(cb.getText().toString().trim());
                            }
                        }
                        // Checked option texts go out as a JSON array in display order, and an
                        // empty array is sent when none are ticked.
                        json.put(fieldKey, new JSONArray(checkedList));
                    } else if (fieldType.equalsIgnoreCase("selectbox")) {
                        String fieldVal = ((TextView) ((RelativeLayout) child).getChildAt(2)).getText().toString();
                        // Placeholder or empty text is sent as an empty string, so an optional
                        // select box left alone still appears in the payload with an empty value.
                        if (StringUtils.isEmpty(fieldVal) || fieldVal.equalsIgnoreCase(getString(R.string.select_option))) {
                            fieldVal = "";
                        }
                        json.put(fieldKey, fieldVal.trim());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload holds the password and OTP, so only its size is logged
        Log.d(logTag, "getRegistrationPayload --> " + json.length() + " fields");

        return json.toString();
    }


    /**
     * Creates a fresh, non-cancelable OTP dialog and rebinds otpEditText to its input. The dialog
     * is not shown here, so callers attach their listeners first and then call showOtpDialog.
     */
    private void createOtpDialog() {
        otpDialog = new Dialog(this);
        // The no-title feature must be requested before setContentView; the framework throws if
        // content has already been added.
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpDialog.setContentView(R.layout.dialog_otp);
        otpDialog.setCanceledOnTouchOutside(false);
        otpDialog.setCancelable(false);
        // A transparent window background lets the layout's own background define the dialog's
        // visible shape.
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Consumes the release of an uncancelled back press so that back does not close
                // the dialog; the cross icon and the flow's own dismissals do.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        otpEditText = (EditText) otpDialog.findViewById(R.id.et_otp);
        ImageView closeDialog = (ImageView) otpDialog.findViewById(R.id.dialog_cross);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the cross abandons the step; the activity stays on the form and
                // submit can start over.
                dismissOtpDialog();
            }
        });
    }

    /**
     * Sizes the dialog to 90 percent of the display width using integer arithmetic, then shows it.
     * On a 1080-pixel screen, 1080 * 10 / 100 = 108, giving a width of 972.
     */
    private void showOtpDialog() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings, so only the size
        // and gravity change.
        lp.copyFrom(otpDialog.getWindow().getAttributes());
        lp.width = getScreenWidth() - (getScreenWidth() * 10 / 100);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        otpDialog.getWindow().setAttributes(lp);
        otpDialog.show();
    }
}
