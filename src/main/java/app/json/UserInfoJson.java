/*
 * Converts UserInfo to and from JSONObject, for both server responses and the copy AccountManager
 * persists. toJson writes the id under both "userid" and "userId", so fromJson reads it back
 * whichever key it prefers.
 */
package app.json;

import com.ralrevio.ad.base.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoJson {

	/**
	 * Null input gives null. The user id is read from "userId", else "userid". Missing keys fall
	 * back to null or 0, except leveltext, oil and moneyfromshare, which become empty strings.
	 */
	public static UserInfo fromJson(JSONObject json){
		if(json==null)return null;
		UserInfo info = new UserInfo();
		info.setUserId(json.optString("userid", null));
		// "userId" wins and "userid" is the fallback: {"userid":"7"} gives "7", while
		// {"userid":"7","userId":"9"} gives "9".
		info.setUserId(json.optString("userId", info.getUserId()));
		info.setPetname(json.optString("petname", null));
		info.setCredit(json.optInt("credit", 0));
		info.setLevel(json.optInt("level", 0));
		info.setLevelText(json.optString("leveltext"));
		info.setBalance(json.optString("balance", null));
		info.setLastLogTime(json.optString("lastlogtime", null));
		info.setCreateTime(json.optString("createtime", null));
		info.setMobnum(json.optString("mobnum", null));
		info.setBirthday(json.optString("birthday", null));
		info.setSex(json.optInt("sex", 0));
		info.setIcon(json.optString("icon", null));
		info.setCity(json.optString("city", null));
        info.setCollectNum(json.optInt("collect_num", 0));
        info.setOil(json.optString("oil"));
		info.setCoupon(json.optDouble("coupon",0));
        info.setMoneyFromShare(json.optString("moneyfromshare"));
		// Only 1 maps to true; a missing key reads as 0 and gives false, as does 2.
		info.setCheckinRemind(json.optInt("checkinremind")== 1?true:false);
		return info;
	}
	/**
	 * A null info throws NullPointerException. A null field value removes the key, so fromJson
	 * later applies its default. A NaN or infinite coupon throws JSONException, which stops the
	 * remaining puts, and the partly filled object is returned.
	 */
	public static JSONObject toJson(UserInfo info){
		JSONObject json = new JSONObject();
		try {
			json.put("userid", info.getUserId());
			json.put("userId", info.getUserId());
			json.put("petname", info.getPetname());
			json.put("credit", info.getCredit());
			json.put("level", info.getLevel());
			json.put("leveltext", info.getLevelText());
			json.put("balance", info.getBalance());
			json.put("lastlogtime", info.getLastLogTime());
			json.put("createtime", info.getCreateTime());
			json.put("mobnum", info.getMobnum());
			json.put("birthday", info.getBirthday());
			json.put("sex", info.getSex());
			json.put("icon", info.getIcon());
			json.put("city", info.getCity());
            json.put("collect_num", info.getCollectNum());
			json.put("oil", info.getOil());
			json.put("coupon", info.getCoupon());
            json.put("moneyfromshare",info.getMoneyFromShare());
			json.put("checkinremind",info.isCheckinRemind()?1:0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Null in gives null out, which AccountManager.saveUserInfo stores to clear the profile.
	 */
	public static String toJsonString(UserInfo info){
		if(info==null){
			return null;
		}
		return toJson(info).toString();
	}
}
