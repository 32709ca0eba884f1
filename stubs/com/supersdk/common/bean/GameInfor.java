// Stand-in for the sign-in and billing SDK's role data bean, which can't be had here: it keeps
// what the game sets, and its text lists it.
package com.supersdk.common.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameInfor {
    private final Map<String, String> data = new LinkedHashMap<String, String>();

    public void setRole_type(String value) { data.put("role_type", value); }
    public void setService_name(String value) { data.put("service_name", value); }
    public void setService_id(String value) { data.put("service_id", value); }
    public void setRole_id(String value) { data.put("role_id", value); }
    public void setRole_name(String value) { data.put("role_name", value); }
    public void setRole_level(String value) { data.put("role_level", value); }
    public void setPower_value(String value) { data.put("power_value", value); }
    public void setMoney(String value) { data.put("money", value); }
    public void setVip(String value) { data.put("vip", value); }
    public void setPartyName(String value) { data.put("partyName", value); }
    public void setRole_time(String value) { data.put("role_time", value); }

    @Override
    public String toString() {
        return data.toString();
    }
}
