/*
 * Carries one parsed configuration: the raw config text, a version, an information list, attack,
 * response and level maps, and exception and behavior switches. The Object constructor links it to
 * a BaseBean in both directions; the no-arg form leaves it unlinked.
 */
package com.rc.base;

import java.util.List;
import java.util.Map;

public class ConfigBean {

    private String config;
    private String version;
    private BaseBean baseBean;

    private List<String> information;
    //攻击名称
    private Map<String, Object> attack;

    private boolean exception;
    private boolean behavior;

    private Map<String, String> attackResponse;
    private Map<String, String> attackLevel;


    /**
     * The argument must be a BaseBean: any other type throws ClassCastException, and null throws
     * NullPointerException on the set call. Registering replaces any ConfigBean the BaseBean held
     * before.
     */
    public ConfigBean(Object bean) {
        BaseBean base = (BaseBean) bean;
        this.baseBean = base;
        this.baseBean.setConfigBean(this);
    }

    /**
     * Leaves baseBean null and registers nowhere; a later setBaseBean sets only this side and does
     * not update the BaseBean.
     */
    public ConfigBean(){

    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    public List<String> getInformation() {
        return information;
    }

    public void setInformation(List<String> information) {
        this.information = information;
    }

    public Map<String, Object> getAttack() {
        return attack;
    }

    public void setAttack(Map<String, Object> attack) {
        this.attack = attack;
    }

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    public boolean isBehavior() {
        return behavior;
    }

    public void setBehavior(boolean behavior) {
        this.behavior = behavior;
    }

    public Map<String, String> getAttackResponse() {
        return attackResponse;
    }

    public void setAttackResponse(Map<String, String> attackResponse) {
        this.attackResponse = attackResponse;
    }

    public Map<String, String> getAttackLevel() {
        return attackLevel;
    }

    public void setAttackLevel(Map<String, String> attackLevel) {
        this.attackLevel = attackLevel;
    }
}
