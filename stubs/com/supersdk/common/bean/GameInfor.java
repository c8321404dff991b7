package com.supersdk.common.bean;

/** Stand-in for SuperSDK's role and server bean: the setters ChannelAPI calls, the getters SuperHelper reads. */
public class GameInfor {
    private String service_name, service_id, role_type, role_id, role_name, role_level, describe,
            power_value, money, experience, vip, partyName, role_time;

    public void setService_name(String service_name) { this.service_name = service_name; }
    public void setService_id(String service_id) { this.service_id = service_id; }
    public void setRole_type(String role_type) { this.role_type = role_type; }
    public void setRole_id(String role_id) { this.role_id = role_id; }
    public void setRole_name(String role_name) { this.role_name = role_name; }
    public void setRole_level(String role_level) { this.role_level = role_level; }
    public void setDescribe(String describe) { this.describe = describe; }
    public void setPower_value(String power_value) { this.power_value = power_value; }
    public void setMoney(String money) { this.money = money; }
    public void setExperience(String experience) { this.experience = experience; }
    public void setVip(String vip) { this.vip = vip; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setRole_time(String role_time) { this.role_time = role_time; }

    public String getService_id() { return service_id; }
    public String getRole_type() { return role_type; }
    public String getRole_id() { return role_id; }
}
