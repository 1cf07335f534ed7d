/*
 * Shows the payment channels from PaymentUtils as a grid of tappable images, three per row, and
 * reports the tapped channel back to PaymentUtils before closing. Each channel string is numeric
 * and becomes the image's view id, so onClick turns the id back into the channel string. The close
 * button finishes with no channel reported.
 */
package com.evvevia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evvevia.sdk.R;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.utils.PaymentUtils;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.SystemUtils;

public class PaymentTypeActivity 	extends Activity implements View.OnClickListener{
	private static final String	TAG	= "PaymentTypeActivity" ;
	
	private TableLayout payChannelTableLayout;

	private ImageView close;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);       
		setContentView(R.layout.paymenttypeactivity);
		initPlatform();
	}
	private void setImage(ImageView current,String drawableName)
	{
		current.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), ResourceUtil.drawable(drawableName)));
	}
	private void initPlatform()
	{
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		
		payChannelTableLayout = (TableLayout)findViewById(R.id.payChannelTableLayout);

		String[] payChannelList = PaymentUtils.getInstance().getPayChannelList();

		// A null or empty channel list leaves the table empty, so only the close button works.
		if (payChannelList != null && payChannelList.length > 0) {

			final int channel_count = payChannelList.length;
			SDKUtils.log_i(TAG+"channel count: " + payChannelList.length);

			TableRow tableRow = null;
			
			for (int i = 0; i < channel_count; i++) {
				
				// A new row starts at every third channel. Example: 7 channels start rows at i =
				// 0, 3 and 6, holding 3, 3 and 1 images.
				if (i%3 == 0) {
					tableRow = new TableRow(this);
					TableLayout.LayoutParams tableRowLp = new TableLayout.LayoutParams(
							TableLayout.LayoutParams.WRAP_CONTENT,
							TableLayout.LayoutParams.WRAP_CONTENT);
					tableRowLp.bottomMargin = SystemUtils.dps(8);
					tableRow.setLayoutParams(tableRowLp);

					payChannelTableLayout.addView(tableRow);
					SDKUtils.log_i(TAG+"add table row ");
				}
				
				ImageView image = new ImageView(this);
				// Integer.valueOf throws NumberFormatException if a channel string is not numeric.
				image.setId(Integer.valueOf(payChannelList[i]));
				
				TableRow.LayoutParams imgLp = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				// The first image in each row gets a 12 dp left margin and the others get 8 dp.
				if (i%3 == 0) {// first
					imgLp.leftMargin = SystemUtils.dps(12);
				} else {
					imgLp.leftMargin = SystemUtils.dps(8);
				}
				image.setLayoutParams(imgLp);
				
				// The image's drawable is looked up by name as "com_pay_" plus the channel string.
				setImage(image, "com_pay_"+payChannelList[i]);
				// The fixed 75 by 40 dp size replaces WRAP_CONTENT, so the params are applied
				// again.
				imgLp.width = SystemUtils.dps(75);
				imgLp.height = SystemUtils.dps(40);
				image.setLayoutParams(imgLp);
				image.setOnClickListener(this);
				tableRow.addView(image);
				SDKUtils.log_i(TAG+"add image");
			}
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == close.getId()) {
			finish();
		} else {
			// Any clicked view other than close is treated as a channel; ""+id rebuilds the
			// channel string from the view id.
			PaymentUtils.getInstance().onPaymentTypeSelected(""+id);
			finish();
		}
	}

}
