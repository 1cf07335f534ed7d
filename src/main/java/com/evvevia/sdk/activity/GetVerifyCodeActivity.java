/*
 * Base screen for phone verification, with phone, code and country fields plus send and confirm
 * buttons. initPlatform finds the views and builds a country list from a string resource. The list
 * is sorted with PinyinComparator, shown in CountryPopUpWindow, and its first entry becomes the
 * default country code. Subclasses override initPlatform and onClick, calling super first, and
 * read the inputs through the getters. They may also start the protected timer, which onDestroy
 * cancels.
 */
package com.evvevia.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.adapter.PhoneCountryModel;
import com.evvevia.sdk.utils.PinyinComparator;
import com.evvevia.sdk.utils.PinyinUtils;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.StringUtils;
import com.evvevia.sdk.view.CountryPopUpWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetVerifyCodeActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView showtitle;
	private TextView phone, code,mSpinner,phone_tip;
	private Button sendButton;
	private Button confirmButton;
	/**
	 * Empty only until initSpinner sets it from the first country; a popup selection replaces it
	 * later.
	 */
	private String countryCode = "";
	private ArrayList<PhoneCountryModel> country;
	/**
	 * Row 0 holds country names and row 1 their codes, index-aligned, as filled by initData.
	 */
	private String[][] data_list;
	private CountryPopUpWindow countryPopUpWindow;
	/** The send button's countdown, which a subclass starts after a code is sent. */
	protected CountDownTimer timer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen with no title bar; requestWindowFeature has to come before setContentView,
		// or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.get_verify_code_activity);

		initPlatform();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onTick and onFinish from touching the send button after the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/* 获取验证码提交手机号 */
	protected void initPlatform() {

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		showtitle = (TextView) findViewById(R.id.title);
		phone = (TextView) findViewById(R.id.phone);
		phone_tip = (TextView) findViewById(R.id.phone_tip);
		// Starts blank; checkPhone writes the empty-phone message here or clears it.
		phone_tip.setText("");
		code = (TextView) findViewById(R.id.code);
		code.setFocusable(true);
		code.setFocusableInTouchMode(true);

		mSpinner = (TextView) findViewById(R.id.bind_spinner_text);
		mSpinner.setOnClickListener(this);
		// Builds the popup and sets the default country, so countryCode is filled before any send
		// or confirm.
		initSpinner(this);

		sendButton = (Button) findViewById(R.id.sendbutton);
		sendButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.confirmbutton);
		confirmButton.setOnClickListener(this);

		findViewById(R.id.iv_drop_down).setOnClickListener(this);
	}

	private void initSpinner(Context mContext) {
		initData(mContext);
		Collections.sort(country, new PinyinComparator());

		countryPopUpWindow = new CountryPopUpWindow(mContext, country);
		// Reads item 0 of the popup adapter, so the country list must not be empty; the default is
		// whichever entry sorts first.
		PhoneCountryModel model = countryPopUpWindow.getPopListViewAdapter().getItem(0);
		countryCode = model.getCountryCode();
		mSpinner.setText(model.getCountryName());

		countryPopUpWindow.setOnSelectedListener(new CountryPopUpWindow.OnSelectedListener() {
			@Override
			public void onSelectedItemListener(PhoneCountryModel data, int position) {
				countryCode = data.getCountryCode();
				mSpinner.setText(data.getCountryName());
			}
		});
	}

	/**
	 * Parses the phone_json resource by plain string splitting. The text between the first { and
	 * the first } is split on commas, then each piece on a colon into name and code. E.g.
	 * {A:1,B:2} gives names A,B and codes 1,2. A piece without a colon makes str_data[1] throw,
	 * and names or codes cannot contain a comma or colon.
	 */
	public void initData(Context context) {
		data_list = new String[2][];
		String mJson = ResourceUtil.getString(R.string.phone_json).trim();

		String mStr = mJson.substring(mJson.indexOf("{") + 1, mJson.indexOf("}"));
		String[] str_list = mStr.split(",");

		data_list[0] = new String[str_list.length];
		data_list[1] = new String[str_list.length];

		for (int i = 0; i < str_list.length; i++) {
			String[] str_data = str_list[i].split(":");
			data_list[0][i] = str_data[0];
			data_list[1][i] = str_data[1];
		}
		country = new ArrayList<PhoneCountryModel>();

		List<String> strings = new ArrayList<String>();
		for (int i = 0; i < data_list[0].length; i++) {
			String dataLabel = data_list[0][i];
			String dataCode = data_list[1][i];

			PhoneCountryModel phoneCountryModel = new PhoneCountryModel();
			String firstPinyin = PinyinUtils.getPingYin(dataLabel).substring(0, 1).toUpperCase();
			phoneCountryModel.setCountryCode(dataCode);
			phoneCountryModel.setCountryName(dataLabel);
			// Only the uppercased first pinyin letter is used. Entries whose initial is not A-Z
			// get no sort letter but are still added to the list.
			if (firstPinyin.matches("[A-Z]")) {
				phoneCountryModel.setSortLetters(firstPinyin.toUpperCase());
				if (!strings.contains(firstPinyin)) {
					strings.add(firstPinyin);
				}
			}

			country.add(phoneCountryModel);
		}
	}



	@Override
	public void onClick(View v) {
		// These checks guard only this method; subclasses keep running after super.onClick and
		// repeat the checks they need.
		if (v.getId() == sendButton.getId()) {
			if(!checkPhone()){
				return;
			}
		} else if (v.getId() == confirmButton.getId()) {
			if(!checkPhone()){
				return;
			}
			// An empty code clears the hint and moves the cursor into the code field instead of
			// continuing.
			if (StringUtils.isEmpty(code.getText().toString().trim())) {
				// 设置光标
				code.setHint("");
				code.requestFocus();
				code.requestFocusFromTouch();
				return;
			}
		} else if(v.getId() == R.id.iv_drop_down){
			showAlertCountry(v);
		}else if(v.getId() == R.id.bind_spinner_text){
			showAlertCountry(v);
		}
	}

	public void showAlertCountry(View v){
		countryPopUpWindow.showUp(v);
	}

	/**
	 * 检测手机号是否为空
	 * @return true：不为空
	 */
	public boolean checkPhone(){
		// 验证手机号是否为空
		if (StringUtils.isEmpty(phone.getText().toString().trim())) {
			// Only emptiness is checked, after trimming. The message shows in phone_tip until the
			// next passing check clears it.
			phone_tip.setText(ResourceUtil.getString(R.string.msg_phone_null));
			return false;
		}else{
			phone_tip.setText("");
			return true;
		}
	}

	public boolean isPhoneTipVisiable(){
		return phone_tip.getVisibility() == View.VISIBLE;
	}

	public String getPhoneNum(){
		return phone.getText().toString().trim();
	}

	public String getCodeStr(){
		return code.getText().toString().trim();
	}

	public ImageView getBack() {
		return back;
	}

	public TextView getShowtitle() {
		return showtitle;
	}

	public Button getSendButton() {
		return sendButton;
	}

	public Button getConfirmButton() {
		return confirmButton;
	}

	public TextView getPhone() {
		return phone;
	}

	public String getCountryCode(){
		return countryCode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is not passed to the superclass and is reported as unhandled, so leaving
		// this screen goes through the on-screen back view, which each subclass routes to its own
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
