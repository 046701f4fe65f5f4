/*
 * Holds every user field as text, with plain getters and setters, and keeps one shared instance in
 * a static field. newInstance replaces that instance with a fresh one each time it is called.
 * getInstance creates one only when none exists, so after newInstance both return the same object
 * until newInstance is called again. Objects built elsewhere, such as by Gson or with new, are not
 * put in the static field and live apart from the shared one.
 */
package com.rennoTec.app.Login.Model;

/**
 * The user being signed in or registered (newInstance starts one, getInstance returns it) and the
 * profile the server returns; stored as JSON by SharedPreference.setLoggedInUser.
 */
public class User {

    /**
     * Static, so Gson leaves it out when a User is turned into JSON or built from it.
     */
    private static User user;

    private String id;
    private String name;
    private String email;
    private String password;
    private String mobile;
    /**
     * Holds the code with its plus sign, as mobileverification stores it.
     */
    private String c_code;
    private String study_type;
    private String country;
    private String state;
    private String city;
    /**
     * The flags and types are strings, not booleans or numbers, and are sent to the server as they
     * are.
     */
    private String is_social;
    private String social_type;
    private String social_tokken;
    private String device_type;
    private String device_tokken;
    private String dams_tokken;
    private String profile_picture;
    private String gender;
    /**
     * Sent as the last argument of the registration request.
     */
    private String refer_code;

    /**
     * Replaces the shared user; a caller still holding the previous object keeps a separate one
     * that later getInstance calls no longer return.
     */
    public static User newInstance() {
        user = new User();
        return user;
    }

    /**
     * Creates the shared user only when none exists yet.
     */
    public static User getInstance() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getStudy_type() {
        return study_type;
    }

    public void setStudy_type(String study_type) {
        this.study_type = study_type;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIs_social() {
        return is_social;
    }

    public void setIs_social(String is_social) {
        this.is_social = is_social;
    }

    public String getSocial_type() {
        return social_type;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }

    public String getSocial_tokken() {
        return social_tokken;
    }

    public void setSocial_tokken(String social_tokken) {
        this.social_tokken = social_tokken;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_tokken() {
        return device_tokken;
    }

    public void setDevice_tokken(String device_tokken) {
        this.device_tokken = device_tokken;
    }

    public String getDams_tokken() {
        return dams_tokken;
    }

    public void setDams_tokken(String dams_tokken) {
        this.dams_tokken = dams_tokken;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRefer_code() {
        return refer_code;
    }

    public void setRefer_code(String refer_code) {
        this.refer_code = refer_code;
    }
}
