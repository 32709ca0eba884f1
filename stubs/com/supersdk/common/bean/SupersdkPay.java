// Stand-in for the sign-in and billing SDK's order bean, which can't be had here: it keeps what
// the game sets, and its text lists it.
package com.supersdk.common.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class SupersdkPay {
    private final Map<String, Object> data = new LinkedHashMap<String, Object>();

    public void setCount(int value) { data.put("count", value); }
    public void setGame_order_sn(String value) { data.put("game_order_sn", value); }
    public void setGood_id(String value) { data.put("good_id", value); }
    public void setGood_name(String value) { data.put("good_name", value); }
    public void setMoney(int value) { data.put("money", value); }
    public void setPay_time(String value) { data.put("pay_time", value); }
    public void setRemark(String value) { data.put("remark", value); }
    public void setRole_id(String value) { data.put("role_id", value); }
    public void setRole_name(String value) { data.put("role_name", value); }
    public void setService_id(String value) { data.put("service_id", value); }
    public void setRole_level(String value) { data.put("role_level", value); }
    public void setService_name(String value) { data.put("service_name", value); }

    @Override
    public String toString() {
        return data.toString();
    }
}
