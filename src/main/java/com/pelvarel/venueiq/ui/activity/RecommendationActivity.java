/*
 * Builds a form at runtime from a list of recommendation items and sends the user's answers as
 * JSON. The presenter loads the items and calls showRecommendations, which stores them in the
 * recommendations list and inflates one row per item into fieldContainer. Each row carries its
 * type, name, label and required flag as view tags keyed by R.id.tag_*. On submit, validateForm
 * walks those rows and stops at the first bad one; buildPayload then reads the same tags and each
 * row's third child to produce the JSON passed to saveRecommendation. After a save the rows are
 * rebuilt empty, and select-box rows open a choice dialog through the default branch of onClick.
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
import com.pelvarel.venueiq.models.recommendations.RecommendationItem;
import com.pelvarel.venueiq.recommendation.RecommendationContract;
import com.pelvarel.venueiq.recommendation.RecommendationPresenterImpl;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationActivity extends VenuIQBaseActivity  implements View.OnClickListener, RecommendationContract.RecommendationView {

	private String TAG = this.getClass().getSimpleName();
	/**
	 * Character cap for email and password fields; mobile fields use a fixed cap of 15, and text
	 * areas use maxTextLength.
	 */
	private int maxInputLength = 255;
	/**
	 * Text areas are given exactly this many visible lines, through both setLines and setMaxLines.
	 */
	private int maxLines = 3;
	private int maxTextLength=1000;
    private RecommendationPresenterImpl presenter;

	/**
	 * Casts whatever is passed to RecommendationPresenterImpl, so any other BaseView fails here
	 * with a ClassCastException.
	 */
	@Override
	public void setPresenter(BaseView presenter) {
		this.presenter = (RecommendationPresenterImpl)presenter;
	}

	private LinearLayout fieldContainer;
	private TextView submitButton;
	/**
	 * Prepended to a select box's label to form the dialog title; for example, label "Country"
	 * gives "Select Country".
	 */
	private String selectPrefix="Select ";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		showToolbar(true, true, R.string.recommendations);

		fieldContainer = (LinearLayout) findViewById(R.id.layout_container);
		submitButton = (TextView)findViewById(R.id.btn_submit);
		submitButton.setText(getString(R.string.submit));
		// The submit button stays hidden until showRecommendations receives at least one item.
		submitButton.setVisibility(View.GONE);
		submitButton.setOnClickListener(this);

		// The created object is not kept here, and the presenter field is filled only by
		// setPresenter. The next line therefore depends on setPresenter having been called during
		// this construction; otherwise it throws a NullPointerException.
		new RecommendationPresenterImpl(this, this);
		presenter.loadRecommendations();
	}

	@Override
	public void onClick(View v) {

		// Submit is the only fixed id here. Every other click comes from a select-box view
		// registered in addField, which carries its field tags.
		switch (v.getId()){
			case R.id.btn_submit: {
				// Nothing is sent unless every row passes; validateForm has already shown an alert
				// for the first failing row.
				if(validateForm()){
					String json=buildPayload();
					presenter.saveRecommendation(json);
				}
				break;
			}
			default: {
				Log.d(TAG,"onClick-->"+v.getTag(R.id.tag_name)+"=="+v.getTag(R.id.tag_type));
				String param_label = (String) v.getTag(R.id.tag_label);
				String param_type = (String) v.getTag(R.id.tag_type);
				String param_name = (String) v.getTag(R.id.tag_name);
				// Views whose tag_type is missing or not "selectbox" are ignored. The matching
				// item is found by name, ignoring case, and the first match wins, so duplicate
				// names open the first item's options.
				if(!StringUtils.isEmpty(param_type)&&param_type.equalsIgnoreCase("selectbox")){
					TextView selectBox=(TextView) v;
					for(RecommendationItem item:recommendations){
						if(item.getName().equalsIgnoreCase(param_name)){
							// The box's current text is passed so the dialog can preselect it.
							showSelectDialog(selectPrefix+param_label, item.getOptions(),selectBox.getText().toString(),selectBox);
							break;
						}
					}

				}
			}
		}

	}

	/**
	 * Items the form is built from. onClick looks up select-box options here by name, and each
	 * showRecommendations call replaces the contents.
	 */
	List<RecommendationItem> recommendations=new ArrayList<>();


	@Override
	public void showRecommendations(List<RecommendationItem> recommendationItems, String noRecommendationremarks) {

		// Clearing first means a new delivery replaces the previous items instead of appending to
		// them.
		recommendations.clear();
		recommendations.addAll(recommendationItems);
		if(!recommendations.isEmpty()){
			addFields();
			submitButton.setVisibility(View.VISIBLE);
		}else{
			// With no items, the remarks are shown instead of a form, and the dialog's click
			// listener finishes the activity.
			VenuIQUtils.showOkDialog(this, noRecommendationremarks, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					finish();
				}
			});

		}

	}

	@Override
	public void onRecommendationSaved() {

		// Discards the filled-in rows and inflates fresh ones from the same items, so the form
		// returns to a blank state for another entry.
		fieldContainer.removeAllViews();
		addFields();

	}

	private void addFields() {

		// index starts at 1 so that it equals size on the final item; with 3 items, only the third
		// gets isLast set to true.
		int size=recommendations.size();
		int index=1;
		for(RecommendationItem item:recommendations){
			boolean isLast =size==index?true:false;
			addField(item, isLast);
			index++;
		}


	}

	/**
	 * Builds one row for the item, or none when its type matches no branch. Text-style rows and
	 * select rows use child 0 as the required marker, child 1 as the label and child 2 as the
	 * input. validateForm and buildPayload reach the input by that position, so the inflated
	 * layouts must keep this order.
	 */
	private void addField(RecommendationItem item, boolean isLast) {

		int margin = getResources().getDimensionPixelOffset(R.dimen._10sdp);
        String fieldType=item.getType();
		if(fieldType.equalsIgnoreCase("textbox")|| fieldType.equalsIgnoreCase("email")|| fieldType.equalsIgnoreCase("mobile") || fieldType.equalsIgnoreCase("password")){
			Log.d(TAG, "createCustomField-->" + isLast);
			RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_text_box, null);
			RelativeLayout.LayoutParams rLayoutParamsContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rLayoutParamsContainer.setMargins(0, margin, 0, 0);
			relativeLayout.setLayoutParams(rLayoutParamsContainer);
			// INVISIBLE rather than GONE keeps the marker's space in the layout, so hiding it does
			// not move the other children.
			if (item.getRequired()) {
				relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
			} else {
				relativeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
			}
			TextView label=(TextView)relativeLayout.getChildAt(1);
			label.setText(item.getLabel());
			EditText editText = (EditText) relativeLayout.getChildAt(2);
			// The keyboard action moves focus to the next field on every row except the last,
			// where it shows Done.
			if (isLast) {
				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			} else {
				editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}

			Log.d(TAG,"fieldType --> " + fieldType + "---password");

			// Plain "textbox" keeps the layout's own input settings; only these three types change
			// the filters and input type.
			if(fieldType.equalsIgnoreCase("email")){
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}else if(fieldType.equalsIgnoreCase("mobile")){
				// Mobile input is capped at 15 characters, while validateMobile requires at least
				// 7 after trimming.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
				editText.setInputType(InputType.TYPE_CLASS_PHONE);
			}else if(fieldType.equalsIgnoreCase("password")){
			    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// Masks the characters on screen in addition to setting the password input type.
				editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}


			// validateForm and buildPayload later learn the field's type, name, label and
			// requirement from these tags. A row without tag_required is skipped by validation.
			relativeLayout.setTag(R.id.tag_type,item.getType());
			relativeLayout.setTag(R.id.tag_name,item.getName());
			relativeLayout.setTag(R.id.tag_label,item.getLabel());
			relativeLayout.setTag(R.id.tag_required,item.getRequired());
			fieldContainer.addView(relativeLayout);
		}else  if(fieldType.equalsIgnoreCase("textarea")){
			Log.d(TAG,"createCustomField-->"+isLast);
			RelativeLayout relativeLayout= (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_text_box,null);
			RelativeLayout.LayoutParams rLayoutParamsContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rLayoutParamsContainer.setMargins(0, margin, 0, 0);
			relativeLayout.setLayoutParams(rLayoutParamsContainer);
			if(item.getRequired()){
				relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
			}else{
				relativeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
			}
			TextView label=(TextView)relativeLayout.getChildAt(1);
			label.setText(item.getLabel());
			EditText editText= (EditText) relativeLayout.getChildAt(2);
			if(isLast){
				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			}else{
				editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}
			editText.setGravity(Gravity.TOP|Gravity.LEFT);
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
			editText.setMaxLines(maxLines);
			editText.setLines(maxLines);
			editText.setSingleLine(false);
			relativeLayout.setTag(R.id.tag_type,item.getType());   //"textarea"
			relativeLayout.setTag(R.id.tag_name,item.getName());
			relativeLayout.setTag(R.id.tag_label,item.getLabel());
			relativeLayout.setTag(R.id.tag_required,item.getRequired());
			// Appending at getChildCount keeps the rows in the same order as the items.
			fieldContainer.addView(relativeLayout,fieldContainer.getChildCount());
		}else  if(fieldType.equalsIgnoreCase("radiobutton")){
			RelativeLayout relativeLayout= (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_radiobutton,null);
			RelativeLayout.LayoutParams rLayoutParamsContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rLayoutParamsContainer.setMargins(0, margin, 0, 0);
			relativeLayout.setLayoutParams(rLayoutParamsContainer);

			relativeLayout.setTag(R.id.tag_type,item.getType());
			relativeLayout.setTag(R.id.tag_name,item.getName());
			relativeLayout.setTag(R.id.tag_label,item.getLabel());
			relativeLayout.setTag(R.id.tag_required,item.getRequired());

			if(item.getRequired()){
				relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
			}else{
				relativeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
			}
			// Radio and checkbox rows find their label by id, but validation and payload building
			// still reach the group as child 2, so it must stay in that position.
			TextView label=(TextView)relativeLayout.findViewById(R.id.text_label);
			label.setText(item.getLabel());
			RadioGroup radioGroup=(RadioGroup)relativeLayout.findViewById(R.id.radiogroup);

			// Adds one button per option. The option text serves as both the tag and the visible
			// text, and buildPayload sends the visible text.
			for (String itemStr : item.getOptions()) {
				RadioButton radioButton = new RadioButton(this);
				radioButton.setTag(itemStr);
				radioButton.setText(itemStr);
				radioButton.setTextColor(ContextCompat.getColor(RecommendationActivity.this,R.color.app_font_color));
				RadioGroup.LayoutParams rLayoutParamsBtnContainer=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
				rLayoutParamsBtnContainer.setMargins(0, 0, 0, 0);
				radioButton.setLayoutParams(rLayoutParamsBtnContainer);
				radioGroup.addView(radioButton,radioGroup.getChildCount());


			}
			fieldContainer.addView(relativeLayout,fieldContainer.getChildCount());
		}else  if(fieldType.equalsIgnoreCase("checkbox")){
			RelativeLayout relativeLayout= (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_checkbox,null);
			RelativeLayout.LayoutParams rLayoutParamsContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rLayoutParamsContainer.setMargins(0, margin, 0, 0);
			relativeLayout.setLayoutParams(rLayoutParamsContainer);
			relativeLayout.setTag(R.id.tag_type,item.getType());
			relativeLayout.setTag(R.id.tag_name,item.getName());
			relativeLayout.setTag(R.id.tag_label,item.getLabel());
			relativeLayout.setTag(R.id.tag_required,item.getRequired());

			if(item.getRequired()){
				relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
			}else{
				relativeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
			}
			TextView label=(TextView)relativeLayout.findViewById(R.id.text_label);
			label.setText(item.getLabel());
			LinearLayout checkboxGroup=(LinearLayout)relativeLayout.findViewById(R.id.checkboxgroup);
			// Checkboxes go into a plain LinearLayout, so several can be checked at once. The
			// payload sends every checked text as an array.
			for (String itemStr : item.getOptions()) {
				CheckBox checkBox = new CheckBox(this);
				checkBox.setTag(itemStr);
				checkBox.setText(itemStr);
				checkBox.setTextColor(ContextCompat.getColor(RecommendationActivity.this,R.color.app_font_color));
				LinearLayout.LayoutParams rLayoutParamsBtnContainer=new LinearLayout.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
				rLayoutParamsBtnContainer.setMargins(0, 0, 0, 0);
				checkBox.setLayoutParams(rLayoutParamsBtnContainer);
				checkboxGroup.addView(checkBox,checkboxGroup.getChildCount());

			}
			fieldContainer.addView(relativeLayout,fieldContainer.getChildCount());
		}else  if(fieldType.equalsIgnoreCase("selectbox")){
			RelativeLayout relativeLayout= (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_select_box,null);
			RelativeLayout.LayoutParams rLayoutParamsContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rLayoutParamsContainer.setMargins(0, margin, 0, 0);
			relativeLayout.setLayoutParams(rLayoutParamsContainer);
			if(item.getRequired()){
				relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
			}else{
				relativeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
			}
			TextView label=(TextView)relativeLayout.getChildAt(1);
			label.setText(item.getLabel());
			// Only the select box itself is clickable. It carries copies of the row's tags because
			// onClick receives this view, not the row.
			TextView selectBox=(TextView)relativeLayout.getChildAt(2);
			selectBox.setOnClickListener(this);
			selectBox.setTag(R.id.tag_label,item.getLabel());
			selectBox.setTag(R.id.tag_type,item.getType());
			selectBox.setTag(R.id.tag_name,item.getName());
			selectBox.setTag(R.id.tag_label,item.getLabel());
			selectBox.setTag(R.id.tag_required,item.getRequired());

			// The row gets the same tags so that validateForm and buildPayload, which walk rows,
			// can handle it like the other field types.
			relativeLayout.setTag(R.id.tag_label,item.getLabel());
			relativeLayout.setTag(R.id.tag_type,item.getType());
			relativeLayout.setTag(R.id.tag_name,item.getName());
			relativeLayout.setTag(R.id.tag_label,item.getLabel());
			relativeLayout.setTag(R.id.tag_required,item.getRequired());

			fieldContainer.addView(relativeLayout,fieldContainer.getChildCount());

		}
	}


	/**
	 * Shows the options as a single-choice list, preselecting the entry equal to selectedValue.
	 * indexOf gives -1 for text not in the list, such as a placeholder, which leaves nothing
	 * checked.
	 */
	private void showSelectDialog(String titleString,final List<String> values, String selectedValue,final TextView selectBox) {

		Log.d(TAG, "showSelectBoxDialog-->" + values.size());
		final CharSequence[] items = values.toArray(new CharSequence[values.size()]);
		int selectedPosition=values.indexOf(selectedValue);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(titleString);
		// Tapping an item only logs it; the box text changes only when OK is pressed.
		dialogBuilder.setSingleChoiceItems(items, selectedPosition, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String selectionString = String.valueOf(items[which]);

				Log.d(TAG, "selection-->" + selectionString);
			}
		});

		dialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
		        new android.content.DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                // Reads the checked row from the dialog's own list, so the last tap before
		                // OK is what gets stored. With nothing checked, OK leaves the text as it
		                // was, and so does closing the dialog without OK.
		                ListView lw = ((AlertDialog) dialog).getListView();
						if (lw.getCheckedItemPosition() != ListView.INVALID_POSITION) {
							Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
							Log.d(TAG, "selection-->" + checkedItem);
							selectBox.setText(checkedItem.toString());
						}
		            }
		        });
		dialogBuilder.show();

	}


	/**
	 * Checks rows top to bottom and returns false at the first failure, after showing one alert
	 * for it; it returns true when every row passes. Rows without tag_required are skipped.
	 * Required rows are checked by type below; for optional rows, only mobile and password are
	 * checked, and only when filled in.
	 */
	private boolean validateForm() {

		int count = fieldContainer.getChildCount();
		View child;
		Boolean required;
		String field_type;
		String param_name;
		String param_label;
		for(int i=0;i<count;i++)
		{
			child = fieldContainer.getChildAt(i);
			required = (Boolean) child.getTag(R.id.tag_required);
			if(required!=null){
				if(required){
					field_type=(String) child.getTag(R.id.tag_type);
					param_name=(String) child.getTag(R.id.tag_name);
					param_label=(String) child.getTag(R.id.tag_label);
					// A required email must be non-blank and must pass StringUtils.isValidEmail.
					if(field_type.equalsIgnoreCase("email")){

						EditText master_field = (EditText) ((RelativeLayout) child).getChildAt(2);
						if (!validateEmail(master_field,param_label))
							return false;
					}else if(field_type.equalsIgnoreCase("mobile")){

						EditText master_field = (EditText) ((RelativeLayout) child).getChildAt(2);
						if (!validateMobile(master_field,param_label,required))
							return false;
					}else if(field_type.equalsIgnoreCase("password")){

						EditText master_field = (EditText) ((RelativeLayout) child).getChildAt(2);
						if (!validatePassword(master_field,param_label,required))
							return false;
					}else if(field_type.equalsIgnoreCase("textbox") || field_type.equalsIgnoreCase("textarea") ){

						EditText master_field = (EditText) ((RelativeLayout) child).getChildAt(2);
						// Text boxes and text areas only need to be non-empty; their content is
						// not otherwise checked.
						if (StringUtils.isEmpty(master_field.getText().toString())) {
							DialogUtils.showAlert(this, String.format(getResources().getString(R.string.va_msg_custom), param_label));
							return false;
						}
					}else if(field_type.equalsIgnoreCase("selectbox")){
						TextView selectBox =(TextView)((RelativeLayout) child).getChildAt(2);
						String selctedValue=selectBox.getText().toString();
						Log.d(TAG,"SelectBox-->>"+selctedValue+"--"+param_label);
						// The placeholder string R.string.select_option, in any letter case,
						// counts as no choice, the same as empty text.
						if (StringUtils.isEmpty(selctedValue)||selctedValue.equalsIgnoreCase(getString(R.string.select_option))) {
							DialogUtils.showAlert(this, String.format(getResources().getString(R.string.va_msg_selectbox), param_label));
							return false;
						}

					}else if(field_type.equalsIgnoreCase("radiobutton")){

						RadioGroup radioGroup =(RadioGroup)((RelativeLayout) child).getChildAt(2);
						// getCheckedRadioButtonId returns -1 when no button in the group is
						// checked.
						if (radioGroup.getCheckedRadioButtonId() == -1) {
							DialogUtils.showAlert(this, String.format(getResources().getString(R.string.va_msg_selectbox), param_label));
							return false;
						}

					}else if(field_type.equalsIgnoreCase("checkbox")){
						LinearLayout checkboxGroup =(LinearLayout)((RelativeLayout) child).getChildAt(2);
						int innerCount = checkboxGroup.getChildCount();
						CheckBox checkbox=null;
						boolean isAtleastOneSelected=false;
						// Stops at the first checked box, since one checked option is enough.
						for(int j=0;j<innerCount;j++) {
							checkbox = (CheckBox)checkboxGroup.getChildAt(j);
							if (checkbox.isChecked()) {
								isAtleastOneSelected=true;
								break;
							}
						}
						if(!isAtleastOneSelected){
							DialogUtils.showAlert(this, String.format(getResources().getString(R.string.va_msg_selectbox), param_label));
							return false;
						}
					}

				}else {

					field_type=(String) child.getTag(R.id.tag_type);
					param_name=(String) child.getTag(R.id.tag_name);
					param_label=(String) child.getTag(R.id.tag_label);
					EditText master_field;
					// Optional email, text and choice rows pass whatever they hold.
					if(field_type.equalsIgnoreCase("mobile")){

						master_field = (EditText) ((RelativeLayout) child).getChildAt(2);
						if (!validateMobile(master_field,param_label,required))
							return false;
					}else if(field_type.equalsIgnoreCase("password")){

						master_field = (EditText) ((RelativeLayout) child).getChildAt(2);
						if (!validatePassword(master_field,param_label,required))
							return false;
					}
				}
			}

		}

		return true;
	}

	/**
	 * Blank input, after trimming, gets the field-specific message; otherwise a malformed address
	 * gets the general email message.
	 */
	private boolean validateEmail(EditText editText,String param_label) {
		boolean status = false;
		if (StringUtils.isEmpty(editText.getText().toString().trim())) {
			DialogUtils.showAlert(this, String.format(getResources().getString(R.string.va_msg_custom), param_label));
			return status;
		} else if (!StringUtils.isValidEmail(editText.getText().toString().trim(), false)) {
			DialogUtils.showAlert(this, getResources().getString(R.string.va_email));
			return status;
		}
		return true;
	}
	/**
	 * When required, blank input or input shorter than 6 trimmed characters fails. When optional,
	 * empty input passes, but anything entered must still be at least 6 characters; for example,
	 * "abc" fails either way.
	 */
	private boolean validatePassword(EditText editText,String param_label,boolean isRequired) {
		if(isRequired){
			if (StringUtils.isEmpty(editText.getText().toString().trim())) {
				DialogUtils.showAlert(this, String.format(getResources().getString(R.string.va_msg_custom), param_label));
				return false;
			} else if (editText.getText().toString().trim().length()<6) {

				DialogUtils.showAlert(this, getResources().getString(R.string.va_password));
				return false;

			}

		}else{
			if (!StringUtils.isEmpty(editText.getText().toString().trim())) {
				if (editText.getText().toString().trim().length()<6) {
					DialogUtils.showAlert(this, getResources().getString(R.string.va_password));
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Follows the same scheme as validatePassword with a minimum of 7 trimmed characters; for
	 * example, "555 12" (6 characters) fails and "5551234" passes.
	 */
	private boolean validateMobile(EditText editText,String param_label,boolean isRequired) {
		if(isRequired){
			if (StringUtils.isEmpty(editText.getText().toString().trim())) {
				DialogUtils.showAlert(this, String.format(getResources().getString(R.string.va_msg_custom), param_label));
				return false;
			} else if (editText.getText().toString().trim().length()<7) {

				DialogUtils.showAlert(this, getResources().getString(R.string.va_mobile));
				return false;

			}

		}else{
			if (!StringUtils.isEmpty(editText.getText().toString().trim())) {
				if (editText.getText().toString().trim().length()<7) {
					DialogUtils.showAlert(this, getResources().getString(R.string.va_mobile));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Builds one JSON object keyed by each row's name, so a later row with the same name
	 * overwrites an earlier one. Values are trimmed text, except checkboxes, which give an array.
	 */
	private String buildPayload(){

		int count = fieldContainer.getChildCount();
		String field_type;
		String param_name;
		String param_label;
		final JSONObject payload=new JSONObject();
		try {

			for (int i = 0; i < count; i++) {
				View child = fieldContainer.getChildAt(i);
				Object tag = child.getTag(R.id.tag_type);
				// Rows without tag_type get empty strings and are skipped below.
				field_type =tag!=null?(String) child.getTag(R.id.tag_type):"";
				param_name =tag!=null?(String) child.getTag(R.id.tag_name):"";
				param_label =tag!=null?(String) child.getTag(R.id.tag_label):"";

				if (tag != null) {
					if (field_type.equalsIgnoreCase("textbox") || field_type.equalsIgnoreCase("email") || field_type.equalsIgnoreCase("mobile") || field_type.equalsIgnoreCase("textarea") || field_type.equalsIgnoreCase("password") ) {

						EditText master_field = (EditText) ((RelativeLayout) child).getChildAt(2);   //Master EditText
						// Names matching these three in any letter case are stored under the
						// lower-case key, so "First_Name" becomes "first_name"; other names are
						// used as written.
						if (param_name.equalsIgnoreCase("first_name")) {
							payload.put("first_name", master_field.getText().toString().trim());
						} else if (param_name.equalsIgnoreCase("last_name")) {
							payload.put("last_name", master_field.getText().toString().trim());
						} else if (param_name.equalsIgnoreCase("email")) {
							payload.put("email", master_field.getText().toString().trim());
						} else {
							payload.put(param_name, master_field.getText().toString().trim());
						}

					}  else if(field_type.equalsIgnoreCase("radiobutton")){
						RadioGroup radioGroup =(RadioGroup)((RelativeLayout) child).getChildAt(2);
						// An unchecked group sends an empty string. The checked button is looked
						// up by id across the activity's whole view tree.
						String selectedRadioButton = radioGroup.getCheckedRadioButtonId() != -1 ? ((RadioButton) findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString():"";
						payload.put(param_name,selectedRadioButton.trim());

					}else if(field_type.equalsIgnoreCase("checkbox")){
						LinearLayout checkboxGroup =(LinearLayout)((RelativeLayout) child).getChildAt(2);
						int innerCount = checkboxGroup.getChildCount();
						CheckBox checkbox=null;
						List<String> selctedValues=new ArrayList<>();
						for(int j=0;j<innerCount;j++){
							checkbox = (CheckBox)checkboxGroup.getChildAt(j);
							if (checkbox.isChecked()) {
								selctedValues.add(checkbox.getText().toString().trim());
							}
						}
						// With nothing checked, this is an empty array rather than a missing key.
						payload.put(param_name,new JSONArray(selctedValues));
					}else if(field_type.equalsIgnoreCase("selectbox")){
						TextView selectBox =(TextView)((RelativeLayout) child).getChildAt(2);
						String selctedValue=selectBox.getText().toString();
						// The placeholder is sent as an empty string rather than as its display
						// text.
						selctedValue=(StringUtils.isEmpty(selctedValue)||selctedValue.equalsIgnoreCase(getString(R.string.select_option)))?"":selctedValue;
						payload.put(param_name,selctedValue.trim());
					}

				}
			}
		}catch(JSONException jsonex){
			// If a JSONException occurs, the keys added so far are still returned.
			jsonex.printStackTrace();
		}
		Log.d(TAG,"getSaveRecommendationPayload --> "+payload.toString());
        return payload.toString();
	}

}
