/*
 * Keeps one shared object with device and client details for the SDK: country, screen size,
 * carrier, OS version, maker, model, engine version and a device ID. getInstance creates it on
 * first use, and init(Context) fills the fields. The getters then return those stored values,
 * which stay empty strings until init runs. Connection type is the exception: it is read fresh on
 * every call through SDKUtils' app context.
 */
package com.evvevia.sdk.constant;

import android.content.Context;
import android.os.Build;

import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.utils.StringUtils;
import com.evvevia.sdk.utils.SystemUtils;

import java.util.UUID;

public class SDKSystemContant {
	private static SDKSystemContant instance;
	
	/** 上下文 */
	private Context mcontext;
	
	/** 客户端ip */
	private String ip = "";
	/** 国家 */
	private String country = "";
	/** 手机标识符(IDFA) */
	private String phone_idfa = "";
	/** 设备分辨率 */
	private String resolution = "";
	/** 运营商 */
	private String operator = "";
	/** 系统版本 */
	private String os_version = "";
	/** 设备生产商 */
	private String phone_manufacturer = "";
	/** 设备型号 */
	private String phone_device = "";
	/** 平台 */
	private String platform = "android";
	/** 联网方式 */
	private String phone_connection_type = "";
	/** 引擎版本 */
	private String phone_engine_version = "";
	
	
	/**
	 * Creates the instance on the first call; later calls return the same object, so data stored
	 * by init is seen by every caller.
	 */
	public static SDKSystemContant getInstance(){
		if(instance == null){
			instance = new SDKSystemContant();
		}
		return instance;
	}
	
	public void init(Context context){
		mcontext = context;
		this.country = SystemUtils.getCountry();//国家
		int[] wh = SystemUtils.getDeviceWH(context);
		// Joins the two array entries with "*", e.g. {1080, 1920} becomes "1080*1920".
		this.resolution = wh[0]+"*"+wh[1];//分辨率
		this.operator = SystemUtils.getSimOperatorName(context);//运营商
		this.os_version = SystemUtils.getSystemVersion();//OS版本
		this.phone_manufacturer = SystemUtils.getProduct();//生产商
		this.phone_device = SystemUtils.getModel();//设备型号
		this.phone_engine_version = StringUtils.loadDefaultsFromMetadata(context);//引擎版本
		// Derived by getUniquePsuedoID from build properties, not read from an advertising
		// identifier.
		this.phone_idfa = getUniquePsuedoID();
	}

	public String getCountry() {
		return country;
	}

	public String getPhone_idfa() {
		return phone_idfa;
	}

	public String getResolution() {
		return resolution;
	}

	public String getOperator() {
		return operator;
	}

	public String getOs_version() {
		return os_version;
	}

	public String getPhone_manufacturer() {
		return phone_manufacturer;
	}

	public String getPhone_device() {
		return phone_device;
	}

	public String getPlatform() {
		return platform;
	}

	public String getPhone_connection_type() {
		return SystemUtils.getNetworkType(SDKUtils.getInstance().appContext);
	}

	public String getPhone_engine_version() {
		return phone_engine_version;
	}

	//设备识别码
	public static String getUniquePsuedoID() {
		// 由硬件信息长度拼接出的15位号码，结合serial号生成UUID
		 String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
		 + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
		 + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
		 + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
		 + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
		 + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
		 + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
		
		 // The string above is "35" plus one digit per build field (length % 10), fifteen
		 // characters in all. Its hashCode becomes the UUID's high 64 bits and the serial's
		 // hashCode the low bits.
		 String serial = null;
		 try {
			 // SERIAL is read by reflection. A missing field, or a null value whose toString
			 // throws NullPointerException, lands in the catch, which substitutes the literal
			 // "serial" so a UUID is still returned.
			 serial = android.os.Build.class.getField("SERIAL").get(null)
			 .toString();
			 
			 // 使用serial号
			 return new UUID(m_szDevIDShort.hashCode(),
			 serial.hashCode()).toString();
		 } catch (Exception exception) {
			 // serial需要一个初始化
			 serial = "serial";// 随便一个初始化
			 // 使用硬件信息拼凑出来的15位号码
			 return new UUID(m_szDevIDShort.hashCode(),
			 serial.hashCode()).toString();
		 }
	}
}
