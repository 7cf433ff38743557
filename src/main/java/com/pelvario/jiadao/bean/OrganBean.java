/*
 * Holds an organisation's name, logo and address as fastjson fills them; all three are strings,
 * left null when their keys are missing, and the class has no other logic.
 */
package com.pelvario.jiadao.bean;

/**
 * An organisation.
 * Filled by fastjson; property names are the JSON keys.
 */
public class OrganBean {

    private String name;
    private String logo;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
