/*
 * Holds the fields shared by every online log record and renders them as a pipe-separated
 * KEY:value string, with ACT taken from the subclass's getAction. Subclasses call super.buildLog,
 * add their own fields and wrap the result in LOG_PREFIX and LOG_SUFFIX; the base method adds
 * neither. Callers fill fields through setters before building, and any String field left unset
 * appears as the text null.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import cn.zenrevik.base.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class OnlineLog extends KwBaseLog {
	
	/**
	 * Public and non-final, so any code can change the prefix and suffix that subclasses put
	 * around each record.
	 */
	public static String LOG_PREFIX = "2%09<";
	public static String LOG_SUFFIX = ">";
	/**
	 * One formatter shared by every instance, used for both the CT timestamp and the birthday.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS");
	 
	private String source;
	private String from;
	private String version;
	private String packTime;
	/**
	 * Epoch milliseconds, turned into a Date for the CT field.
	 */
	private long time;
	private String imei;
	private String deviceType;
	private String device;
	private String osVersion;
	private String cpu;
	private String memory;
	private String rr;
	private String ui;
	private String user;
	/**
	 * These personal fields start as empty strings, sex -1 and no birthday, which is written as an
	 * empty value; of these, only userName has a setter in this class.
	 */
	private String userName="";
	private int    sex=-1;
	private String idNumber="";
	private Date birthday=null;
	private String phone="";
    
	private String deviceId;
	private String netType;
	private String macAddress;
	private String clientIp;
	private String province;
	private String city;
	private String district;
	/**
	 * Written together as LOC in longitude;latitude order, and 0.0 when unset.
	 */
	private double longitude;
	private double latitude;
	
	private String extra;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public abstract String getAction();
	
	public void setImei(String imei) {
		this.imei = imei;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	public void setDevice(String device) {
		this.device = device;
	}

	/**
	 * Returns userName, the value written as USERNAME.
	 */
	public String getName() {
		return userName;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setRr(String rr) {
		this.rr = rr;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}
	
	public void setUi(String ui) {
		this.ui = ui; 
	}

	public void setName(String name) {
		this.userName = name;
	} 
	
	public void setVersion(String version){
		this.version = version;
	}
	
	public void setPackTime(String packTime){
		this.packTime = packTime;
	}
	
	
	
	/**
	 * The order of appends fixes the record layout. PROD and PLAT are constants, PACKAGENAME and
	 * PACKAGESIGN come from DeviceUtils, and CT is the time field formatted by DATE_FORMAT.
	 */
	public String buildLog() {
		StringBuilder str = new StringBuilder();
		str.append("ACT:").append(getAction()).append("|SRC:").append(source).append("|PROD:").append("kwcar")
			.append("|PLAT:").append("ar").append("|VER:").append(version).append("|FROM:").append(from)
			.append("|PACKTIME:").append(packTime).append("|CT:").append(DATE_FORMAT.format(new Date(time)))
			.append("|PACKAGENAME:").append(DeviceUtils.PACKAGE_NAME ).append("|PACKAGESIGN:")
			.append(DeviceUtils.SIGN )
			.append("|DEVTYPE:").append(deviceType)
			.append("|DEV:").append(device).append("|OSV:").append(osVersion)
			.append("|CPU:").append(cpu).append("|MEM:").append(memory)
			.append("|RR:").append(rr).append("|IMEI:").append(imei).append("|UI:").append(ui)
			.append("|U:").append(user)
			.append("|DEVID:").append(deviceId)
			.append("|USERNAME:").append(userName).append("|BIRTHDAY:")
			.append(birthday==null?"":DATE_FORMAT.format(birthday))
			.append("|SEX:").append(sex)
			.append("|IDBUNBER:").append(idNumber).append("|PHONE:").append(phone)
			.append("|NE_TYPE:").append(netType).append("|MACADDR:").append(macAddress)
			.append("|CIP:").append(clientIp)
			.append("|PROVINCE:").append(province).append("|CITY:").append(city)
			.append("|DISTRICT:").append(district)
			.append("|LOC:").append(longitude).append(";").append(latitude);
		// extra is appended as is, with no separator, so any leading pipe must be part of the
		// value.
		if(extra != null) {
			str.append(extra);
		}
		return str.toString();
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
