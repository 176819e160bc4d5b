/*
 * Loads a survey through a presenter, builds one input row per question, checks the answers on
 * submit and sends them back as a JSON string. onCreate asks the presenter to load the survey. The
 * presenter calls back showSurvey, which either shows a closing message or fills in the title and
 * builds the rows through addQuestionViews. Each row carries type, name, label and required tags,
 * and keeps its input as child index 2. validateFields and buildPayload read those tags and that
 * child, so the row layouts and the tags must stay in step. Select-box rows route clicks to
 * onClick, which opens a single-choice dialog built from the matching question's options.
 */
package com.pelvarel.venueiq.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.surveyflow.SurveyContract;
import com.pelvarel.venueiq.surveyflow.SurveyPresenter;
import com.pelvarel.venueiq.models.survey.SurveyInfo;
import com.pelvarel.venueiq.models.survey.SurveyQuestion;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends VenuIQBaseActivity implements
        View.OnClickListener, SurveyContract.SurveyCallbacks {
    private TextView surveyTitleView, descriptionView;
    private TextView submitButton;
    private String logTag = getClass().getSimpleName();
    /**
     * Character cap applied to email and password fields.
     */
    private int maxInputLength = 255;
    /**
     * Used for both the maximum and the fixed line count of a textarea, so each one is exactly
     * this many lines tall.
     */
    private int maxLines = 3;
    /**
     * Character cap for textarea fields.
     */
    private int maxTextAreaLength = 1000;
    private LinearLayout questionContainer;
    /**
     * Prepended to a select box's label to form the dialog title, so a label "Country" gives the
     * title "Select Country".
     */
    private String selectPrefix = "Select ";
    /**
     * Questions of the survey being shown. onClick searches this list by name to find a select
     * box's options, so it must match the rows that were built.
     */
    List<SurveyQuestion> questions = new ArrayList<>();
    /**
     * Set by showSurvey and read by buildPayload for survey_id. The submit button only becomes
     * visible after this is assigned.
     */
    private SurveyInfo survey;
    private SurveyPresenter presenter;

    @Override
    public void setPresenter(BaseView presenter) {
        // The cast throws ClassCastException if anything other than a SurveyPresenter is
        // registered.
        this.presenter = (SurveyPresenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide layout_container, btn_submit, survey_title and
        // survey_description, or the casts below fail or return null.
        setContentView(R.layout.activity_register);
        showToolbar(true, true, R.string.ia_survey);

        questionContainer = (LinearLayout) findViewById(R.id.layout_container);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        surveyTitleView = (TextView) findViewById(R.id.survey_title);
        descriptionView = (TextView) findViewById(R.id.survey_description);
        // Submit stays hidden until showSurvey has built at least one question row, so a payload
        // is never built before survey is set.
        submitButton.setVisibility(View.GONE);
        submitButton.setText(getString(R.string.submit));
        submitButton.setOnClickListener(this);
        // The presenter registers itself through setPresenter
        new SurveyPresenter(this, this);
        // presenter is non-null here only if the constructor above has already called
        // setPresenter. Moving this call before the constructor would throw a
        // NullPointerException.
        presenter.loadSurvey();
    }

    @Override
    public void onClick(View v) {
        // Submit validates row by row. The first failing row shows its own alert and stops the
        // check, and the payload is sent only when every row passes.
        if (v.getId() == R.id.btn_submit) {
            if (validateFields()) {
                String payload = buildPayload();
                presenter.saveSurvey(payload);
            }
        } else {
            // Any other click source is a select box's value view, whose tags were set in
            // addQuestionView.
            Log.d(logTag, "onClick-->" + v.getTag(R.id.tag_name) + "=="
                    + v.getTag(R.id.tag_type));
            String label = (String) v.getTag(R.id.tag_label);
            String type = (String) v.getTag(R.id.tag_type);
            String name = (String) v.getTag(R.id.tag_name);
            if (!StringUtils.isEmpty(type)
                    && type.equalsIgnoreCase("selectbox")) {
                TextView textView = (TextView) v;
                // Takes the first question whose name matches case-insensitively. The options come
                // from the model, not from the view.
                for (SurveyQuestion question : questions) {
                    if (question.getName().equalsIgnoreCase(name)) {
                        List<String> options = question.getOptions();
                        // The current text is passed so the dialog can preselect it. Placeholder
                        // text matches no option, so nothing is preselected.
                        String selected = ((TextView) v).getText().toString();
                        showSelectBoxDialog(selectPrefix + label, options,
                                selected, textView);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showSurvey(SurveyInfo survey, String message) {
        this.survey = survey;
        // An attempted value of null or 1 means the form is not shown; the message is displayed
        // and OK closes the screen. Any other value, such as 0, goes on to build the form.
        if ((survey.getAttempted() == null) || (survey.getAttempted() == 1)) {
            VenuIQUtils.showOkDialog(this, message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        } else {
            // The list is cleared before refilling so repeated calls do not add duplicate
            // questions. A null question list would make addAll throw.
            questions.clear();
            questions.addAll(survey.getQuestions());
            if (!questions.isEmpty()) {
                surveyTitleView.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.VISIBLE);
                surveyTitleView.setText(survey.getSurveyName());
                descriptionView.setText(survey.getDescription());
                addQuestionViews();
                submitButton.setVisibility(View.VISIBLE);
            } else {
                VenuIQUtils.showOkDialog(this, message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                finish();
                            }
                        });
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Every message sent through this callback ends the screen once OK is tapped.
        VenuIQUtils.showOkDialog(this, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    /**
     * Builds rows in list order and flags only the final question as last. For example, with 3
     * questions, positions 1 and 2 get false and position 3 gets true. The flag follows list
     * position, not type, so when the last question is a radio button no text field gets the Done
     * action.
     */
    private void addQuestionViews() {
        int numberOfFields = questions.size();
        int position = 1;
        for (SurveyQuestion question : questions) {
            boolean isLast = false;
            if (numberOfFields == position) {
                isLast = true;
            }
            addQuestionView(question, isLast);
            position++;
        }
    }

    /**
     * Chooses a row layout by comparing type case-insensitively. A type that matches no branch
     * adds no row, so validation and the payload never see that question, and a null type throws.
     * Every layout used here must keep the required marker at child 0, the label at child 1 and
     * the input at child 2, because the code below and validateFields/buildPayload index children
     * by position.
     */
    private void addQuestionView(SurveyQuestion question, boolean isLast) {
        RelativeLayout.LayoutParams relativeParams = null;
        RelativeLayout relativeLayout = null;
        // Top margin that spaces each row from the one above it.
        int layoutMargin = getResources().getDimensionPixelOffset(
                R.dimen._10sdp);
        String type = question.getType();
        // All four text-like types share one layout and differ only in the filters and input type
        // applied below. A plain textbox keeps the layout's defaults.
        if (type.equalsIgnoreCase("textbox") || type.equalsIgnoreCase("email")
                || type.equalsIgnoreCase("mobile")
                || type.equalsIgnoreCase("password")) {
            Log.d(logTag, "createCustomField-->" + isLast);

            relativeLayout = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.layout_text_box, null);
            relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.setMargins(0, layoutMargin, 0, 0);
            relativeLayout.setLayoutParams(relativeParams);

            // INVISIBLE rather than GONE keeps the marker's space, so labels line up whether or
            // not the field is required.
            if (question.getRequired()) {
                relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                relativeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
            }

            ((TextView) relativeLayout.getChildAt(1)).setText(question
                    .getLabel());
            EditText editText = ((EditText) relativeLayout.getChildAt(2));

            // Done on the last field closes the keyboard; Next moves focus to the following field.
            if (isLast) {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            Log.d(logTag, "fieldType --> " + type + "---password");

            if (type.equalsIgnoreCase("email")) {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(maxInputLength);
                editText.setFilters(fArray);
                // Email fields are limited to maxInputLength characters and get the email keyboard
                // variation.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (type.equalsIgnoreCase("mobile")) {
                InputFilter[] fArray = new InputFilter[1];
                // Mobile input is capped at 15 characters. validateMobile also demands at least 7
                // once the value is trimmed, so 7 to 15 characters can pass.
                int mMax_Mobile = 15;
                fArray[0] = new InputFilter.LengthFilter(mMax_Mobile);
                editText.setFilters(fArray);
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (type.equalsIgnoreCase("password")) {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(maxInputLength);
                editText.setFilters(fArray);
                // The input type and the transformation method together mask what the user types.
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
            // These tags are what validateFields and buildPayload use to identify and check the
            // row, so each built row needs them.
            relativeLayout.setTag(R.id.tag_type, question.getType());
            relativeLayout.setTag(R.id.tag_name, question.getName());
            relativeLayout.setTag(R.id.tag_label, question.getLabel());
            relativeLayout.setTag(R.id.tag_required, question.getRequired());
            questionContainer.addView(relativeLayout);
        } else if (type.equalsIgnoreCase("textarea")) {
            Log.d(logTag, "createCustomField-->" + isLast);
            relativeLayout = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.layout_text_box, null);
            relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.setMargins(0, layoutMargin, 0, 0);
            relativeLayout.setLayoutParams(relativeParams);
            if (question.getRequired()) {
                relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                relativeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            ((TextView) relativeLayout.getChildAt(1)).setText(question
                    .getLabel());
            EditText editText = ((EditText) relativeLayout.getChildAt(2));
            if (isLast) {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            // Top-left gravity makes text start at the top of the three-line box instead of the
            // vertical center.
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxTextAreaLength);
            editText.setFilters(fArray);
            editText.setMaxLines(maxLines);
            // setLines fixes the height at maxLines, and setSingleLine(false) allows text to wrap
            // and take new lines.
            editText.setLines(maxLines);
            editText.setSingleLine(false);
            relativeLayout.setTag(R.id.tag_type, question.getType());
            relativeLayout.setTag(R.id.tag_name, question.getName());
            relativeLayout.setTag(R.id.tag_label, question.getLabel());
            relativeLayout.setTag(R.id.tag_required, question.getRequired());
            questionContainer.addView(relativeLayout);
        } else if (type.equalsIgnoreCase("radiobutton")) {
            relativeLayout = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.layout_radiobutton, null);
            relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.setMargins(0, layoutMargin, 0, 0);
            relativeLayout.setLayoutParams(relativeParams);
            relativeLayout.setTag(R.id.tag_type, question.getType());
            relativeLayout.setTag(R.id.tag_name, question.getName());
            relativeLayout.setTag(R.id.tag_label, question.getLabel());
            relativeLayout.setTag(R.id.tag_required, question.getRequired());
            if (question.getRequired()) {
                relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                relativeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            ((TextView) relativeLayout.findViewById(R.id.text_label))
                    .setText(question.getLabel());

            RadioGroup radioGroup = (RadioGroup) relativeLayout
                    .findViewById(R.id.radiogroup);
            List<String> values = question.getOptions();
            // Each option string becomes both the button's text and its plain tag. buildPayload
            // later sends the text of the checked button.
            for (String value : values) {
                RadioButton rdbtn = new RadioButton(this);
                rdbtn.setTag(value);
                rdbtn.setText(value);
                rdbtn.setTextColor(ContextCompat
                        .getColor(this, R.color.app_font_color));
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                rdbtn.setLayoutParams(params);
                radioGroup.addView(rdbtn);
            }
            questionContainer.addView(relativeLayout);
        } else if (type.equalsIgnoreCase("checkbox")) {
            relativeLayout = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.layout_checkbox, null);
            relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.setMargins(0, layoutMargin, 0, 0);
            relativeLayout.setLayoutParams(relativeParams);
            relativeLayout.setTag(R.id.tag_type, question.getType());
            relativeLayout.setTag(R.id.tag_name, question.getName());
            relativeLayout.setTag(R.id.tag_label, question.getLabel());
            relativeLayout.setTag(R.id.tag_required, question.getRequired());
            if (question.getRequired()) {
                relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                relativeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            ((TextView) relativeLayout.findViewById(R.id.text_label))
                    .setText(question.getLabel());
            LinearLayout checkBoxGroup = (LinearLayout) relativeLayout
                    .findViewById(R.id.checkboxgroup);
            List<String> values = question.getOptions();
            for (String value : values) {
                CheckBox chbox = new CheckBox(this);
                chbox.setTag(value);
                chbox.setText(value);
                chbox.setTextColor(ContextCompat.getColor(this,
                        R.color.app_font_color));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                chbox.setLayoutParams(params);
                checkBoxGroup.addView(chbox);
            }
            questionContainer.addView(relativeLayout);
        } else if (type.equalsIgnoreCase("selectbox")) {
            relativeLayout = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.layout_select_box, null);
            relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.setMargins(0, layoutMargin, 0, 0);
            relativeLayout.setLayoutParams(relativeParams);
            if (question.getRequired()) {
                relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                relativeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            ((TextView) relativeLayout.getChildAt(1)).setText(question
                    .getLabel());
            TextView selectView = ((TextView) relativeLayout.getChildAt(2));
            selectView.setOnClickListener(this);
            selectView.setTag(R.id.tag_label, question.getLabel());
            selectView.setTag(R.id.tag_type, question.getType());
            selectView.setTag(R.id.tag_name, question.getName());
            selectView.setTag(R.id.tag_label, question.getLabel());
            selectView.setTag(R.id.tag_required, question.getRequired());
            relativeLayout.setTag(R.id.tag_label, question.getLabel());
            relativeLayout.setTag(R.id.tag_type, question.getType());
            relativeLayout.setTag(R.id.tag_name, question.getName());
            relativeLayout.setTag(R.id.tag_label, question.getLabel());
            relativeLayout.setTag(R.id.tag_required, question.getRequired());
            questionContainer.addView(relativeLayout);
        }
    }

    /**
     * Shows the options as a single-choice list and preselects the current value. For example,
     * with options [A, B, C] and text "B", index 1 is preselected. The item listener only logs.
     * The choice is read from the list's checked position when OK is pressed, so tapping C then OK
     * sets the text to "C", while dismissing the dialog leaves the text unchanged.
     */
    private void showSelectBoxDialog(String title, List<String> options,
            String selected, final TextView textView) {
        Log.d(logTag, "showSelectBoxDialog-->" + options.size());
        final CharSequence[] items = options
                .toArray(new CharSequence[options.size()]);
        // indexOf returns -1 when the text is not an option, such as the placeholder, and -1
        // leaves no item checked.
        int selectItem = options.indexOf(selected);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, selectItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        String selection = String.valueOf(items[item]);
                        Log.d(logTag, "selection-->" + selection);
                    }
                });
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListView lw = ((AlertDialog) dialog).getListView();
                        // With nothing checked the list reports INVALID_POSITION, and the text is
                        // left unchanged.
                        if (lw.getCheckedItemPosition() != ListView.INVALID_POSITION) {
                            Object selItem = lw.getAdapter().getItem(
                                    lw.getCheckedItemPosition());
                            Log.d(logTag, "selection-->" + selItem);
                            textView.setText(selItem.toString());
                        }
                    }
                });
        builder.show();
    }

    /**
     * Walks the container's rows in on-screen order and skips rows without a required tag.
     * Required rows must be non-empty in a type-specific way. Optional rows are checked only for
     * mobile and password format when something was entered; every other optional type passes. The
     * first failing row shows an alert and ends the walk with false. An empty container returns
     * true.
     */
    private boolean validateFields() {
        RelativeLayout rl = null;
        int count = questionContainer.getChildCount();
        boolean isValid = true;
        for (int i = 0; i < count; i++) {
            View child = questionContainer.getChildAt(i);
            Boolean required = (Boolean) child.getTag(R.id.tag_required);
            String type;
            String name;
            String label;
            if (required != null) {
                if (required) {
                    // REQUIRED
                    required = (Boolean) child.getTag(R.id.tag_required);
                    type = (String) child.getTag(R.id.tag_type);
                    name = (String) child.getTag(R.id.tag_name);
                    label = (String) child.getTag(R.id.tag_label);
                    // A required email gets an emptiness check and a format check. An optional
                    // email row is not checked at all.
                    if (type.equalsIgnoreCase("email")) {
                        rl = (RelativeLayout) child;
                        EditText editText = (EditText) rl.getChildAt(2);
                        isValid = validateEmail(editText, label);
                        if (!isValid) {
                            return isValid;
                        }
                    } else if (type.equalsIgnoreCase("mobile")) {
                        rl = (RelativeLayout) child;
                        EditText editText = (EditText) rl.getChildAt(2);
                        isValid = validateMobile(editText, label, required);
                        if (!isValid) {
                            return isValid;
                        }
                    } else if (type.equalsIgnoreCase("password")) {
                        rl = (RelativeLayout) child;
                        EditText editText = (EditText) rl.getChildAt(2);
                        isValid = validatePassword(editText, label, required);
                        if (!isValid) {
                            return isValid;
                        }
                    } else if (type.equalsIgnoreCase("textbox")
                            || type.equalsIgnoreCase("textarea")) {
                        rl = (RelativeLayout) child;
                        EditText editText = (EditText) rl.getChildAt(2);
                        String enterValue = editText.getText().toString();
                        // Only emptiness is checked for free text; there is no length or format
                        // rule beyond the input filters.
                        if (StringUtils.isEmpty(enterValue)) {
                            String msg = String.format(getResources()
                                    .getString(R.string.va_msg_custom), label);
                            DialogUtils.showAlert(this, msg);
                            isValid = false;
                            return isValid;
                        }
                    } else if (type.equalsIgnoreCase("selectbox")) {
                        rl = (RelativeLayout) child;
                        TextView textView = (TextView) rl.getChildAt(2);
                        String select = textView.getText().toString();
                        Log.d(logTag, "SelectBox-->>" + select + "--" + label);
                        // The placeholder text counts as no selection, the same as an empty value.
                        if (StringUtils.isEmpty(select)
                                || select.equalsIgnoreCase(getString(R.string.select_option))) {
                            String msg = String.format(getResources()
                                    .getString(R.string.va_msg_selectbox), label);
                            DialogUtils.showAlert(this, msg);
                            isValid = false;
                            return isValid;
                        }
                    } else if (type.equalsIgnoreCase("radiobutton")) {
                        rl = (RelativeLayout) child;
                        // Assumes the RadioGroup sits at child 2 of layout_radiobutton.
                        RadioGroup radioGroup = (RadioGroup) rl.getChildAt(2);
                        int checkedId = radioGroup.getCheckedRadioButtonId();
                        // -1 is RadioGroup's value for no button checked.
                        if (checkedId == -1) {
                            String msg = String.format(getResources()
                                    .getString(R.string.va_msg_selectbox), label);
                            DialogUtils.showAlert(this, msg);
                            isValid = false;
                            return isValid;
                        }
                    } else if (type.equalsIgnoreCase("checkbox")) {
                        rl = (RelativeLayout) child;
                        LinearLayout checkBoxGroup = (LinearLayout) rl
                                .getChildAt(2);
                        int childCount = checkBoxGroup.getChildCount();
                        boolean isChecked = false;
                        // Passes as soon as any one checkbox is checked.
                        for (int j = 0; j < childCount; j++) {
                            CheckBox chbox = (CheckBox) checkBoxGroup
                                    .getChildAt(j);
                            if (chbox.isChecked()) {
                                isChecked = true;
                                break;
                            }
                        }
                        if (!isChecked) {
                            String msg = String.format(getResources()
                                    .getString(R.string.va_msg_selectbox), label);
                            DialogUtils.showAlert(this, msg);
                            isValid = false;
                            return isValid;
                        }
                    }
                } else {
                    // NOT REQUIRED
                    required = (Boolean) child.getTag(R.id.tag_required);
                    type = (String) child.getTag(R.id.tag_type);
                    name = (String) child.getTag(R.id.tag_name);
                    label = (String) child.getTag(R.id.tag_label);
                    if (type.equalsIgnoreCase("mobile")) {
                        rl = (RelativeLayout) child;
                        EditText editText = (EditText) rl.getChildAt(2);
                        isValid = validateMobile(editText, label, required);
                        if (!isValid) {
                            return isValid;
                        }
                    } else if (type.equalsIgnoreCase("password")) {
                        rl = (RelativeLayout) child;
                        EditText editText = (EditText) rl.getChildAt(2);
                        isValid = validatePassword(editText, label, required);
                        if (!isValid) {
                            return isValid;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Returns true only for a non-empty trimmed value that StringUtils.isValidEmail accepts. An
     * empty value gets the label-specific "required" alert, and a badly formed one gets the
     * general email alert.
     */
    private boolean validateEmail(EditText editText, String label) {
        boolean isValid = false;
        String emailId = editText.getText().toString().trim();
        if (StringUtils.isEmpty(emailId)) {
            String msg = String.format(
                    getResources().getString(R.string.va_msg_custom), label);
            DialogUtils.showAlert(this, msg);
        } else if (!StringUtils.isValidEmail(
                editText.getText().toString().trim(), false)) {
            // EmailInvalid
            DialogUtils.showAlert(this,
                    getResources().getString(R.string.va_email));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Requires at least 6 characters after trimming. When required, an empty value is rejected
     * with the label's message. When optional, an empty value is accepted but 1 to 5 characters
     * are rejected; for example "abc" fails in both cases.
     */
    private boolean validatePassword(EditText editText, String label,
            boolean required) {
        boolean isValid = false;
        String password = null;
        if (required) {
            if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                String msg = String.format(
                        getResources().getString(R.string.va_msg_custom), label);
                DialogUtils.showAlert(this, msg);
                return isValid;
            } else if (editText.getText().toString().trim().length() < 6) {
                // PasswordInvalid
                DialogUtils.showAlert(this,
                        getResources().getString(R.string.va_password));
                return isValid;
            }
        } else {
            password = editText.getText().toString().trim();
            if (!StringUtils.isEmpty(password)
                    && editText.getText().toString().trim().length() < 6) {
                DialogUtils.showAlert(this,
                        getResources().getString(R.string.va_password));
                return isValid;
            }
        }
        return true;
    }

    /**
     * Requires at least 7 characters after trimming. For example, " 12345 " trims to 5 and fails.
     * An optional empty number passes, while a required empty one shows the label's message.
     */
    private boolean validateMobile(EditText editText, String label,
            boolean required) {
        boolean isValid = false;
        String mobileNumber = null;
        if (required) {
            if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                String msg = String.format(
                        getResources().getString(R.string.va_msg_custom), label);
                DialogUtils.showAlert(this, msg);
                return isValid;
            } else if (editText.getText().toString().trim().length() < 7) {
                // MobileInvalid
                DialogUtils.showAlert(this,
                        getResources().getString(R.string.va_mobile));
                return isValid;
            }
        } else {
            mobileNumber = editText.getText().toString().trim();
            if (!StringUtils.isEmpty(mobileNumber)
                    && editText.getText().toString().trim().length() < 7) {
                DialogUtils.showAlert(this,
                        getResources().getString(R.string.va_mobile));
                return isValid;
            }
        }
        return true;
    }

    /**
     * Builds one JSON object from survey_id plus one key per built row, named after the question.
     * Text values are trimmed, a radio row gives its checked text or "", a checkbox row gives an
     * array of checked option texts (possibly empty), and a select box gives its text or "" for
     * the placeholder. JSONObject.put replaces existing keys, so rows sharing a name keep only the
     * last value. A JSONException is logged and whatever was added so far is still returned.
     */
    private String buildPayload() {
        RelativeLayout rl = null;
        JSONObject payload = new JSONObject();

        try {
            // Adding Survey Id
            payload.put("survey_id", survey.getSurveyId());
            int count = questionContainer.getChildCount();
            for (int i = 0; i < count; i++) {

                View child = questionContainer.getChildAt(i);
                String type = "";
                String name = "";
                String label = "";
                // Rows without a type tag are skipped. Every row built in addQuestionView sets
                // one.
                Object tagObj = child.getTag(R.id.tag_type);
                if (tagObj != null) {
                    type = (String) child.getTag(R.id.tag_type);
                    name = (String) child.getTag(R.id.tag_name);
                    label = (String) child.getTag(R.id.tag_label);
                }

                if (tagObj != null) {
                    if (type.equalsIgnoreCase("textbox")
                            || type.equalsIgnoreCase("email")
                            || type.equalsIgnoreCase("mobile")
                            || type.equalsIgnoreCase("textarea")
                            || type.equalsIgnoreCase("password")) {
                        rl = (RelativeLayout) child;
                        EditText editText = (EditText) rl.getChildAt(2);
                        // These three names go under fixed lower-case keys, so "First_Name" is
                        // sent as "first_name". Any other name is used exactly as written.
                        if (name.equalsIgnoreCase("first_name")) {
                            payload.put("first_name",
                                    editText.getText().toString().trim());
                        } else if (name.equalsIgnoreCase("last_name")) {
                            payload.put("last_name",
                                    editText.getText().toString().trim());
                        } else if (name.equalsIgnoreCase("email")) {
                            payload.put("email", editText
                                    .getText().toString().trim());
                        } else {
                            payload.put(name, editText.getText().toString()
                                    .trim());
                        }
                    } else if (type.equalsIgnoreCase("radiobutton")) {
                        rl = (RelativeLayout) child;
                        RadioGroup radioGroup = (RadioGroup) rl.getChildAt(2);
                        int checkedId = radioGroup.getCheckedRadioButtonId();
                        String selection = "";
                        if (checkedId != -1) {
                            // findViewById searches the whole window for the id the group reports
                            // as checked.
                            selection = ((RadioButton) findViewById(checkedId))
                                    .getText().toString();
                        }
                        payload.put(name, selection.trim());
                    } else if (type.equalsIgnoreCase("checkbox")) {
                        rl = (RelativeLayout) child;
                        LinearLayout checkBoxGroup = (LinearLayout) rl
                                .getChildAt(2);
                        int childCount = checkBoxGroup.getChildCount();
                        JSONArray jsonArray = null;
                        List<String> selectedItems = new ArrayList<>();
                        for (int j = 0; j < childCount; j++) {
                            CheckBox chbox = (CheckBox) checkBoxGroup
                                    .getChildAt(j);
                            if (chbox.isChecked()) {
                                selectedItems.add(chbox.getText().toString()
                                        .trim());
                            }
                        }
                        // The array keeps the checkboxes' on-screen order, which is the order of
                        // the question's options.
                        jsonArray = new JSONArray(selectedItems);
                        payload.put(name, jsonArray);
                    } else if (type.equalsIgnoreCase("selectbox")) {
                        rl = (RelativeLayout) child;
                        TextView textView = (TextView) rl.getChildAt(2);
                        String select = textView.getText().toString();
                        if (StringUtils.isEmpty(select)
                                || select.equalsIgnoreCase(getString(R.string.select_option))) {
                            select = "";
                        }
                        payload.put(name, select.trim());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "getSaveSurveyPayload --> " + payload.toString());
        return payload.toString();
    }
}
