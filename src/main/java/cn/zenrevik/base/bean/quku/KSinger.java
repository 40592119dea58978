/*
 * Serializable host profile with plain getters and setters for avatar, gender, name, id, location
 * fields, school, job and bio. No setter validates or derives a value.
 */
package cn.zenrevik.base.bean.quku;

import java.io.Serializable;

/**
 * 主播信息
 *
 *
 */
public class KSinger implements Serializable {

    private String avatar; // 头像
    private String gender; // 性别
    private String name; // 昵称
    private long id; // 用户id

    /**
     * Location, region and city are independent strings; setting one never updates the others.
     */
    private String location;
    private String region;
    private String city;


    /**
     * Free-text profile fields, null until their setters run.
     */
    private String school;
    private String job;
    private String bio;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getRegion() {
        return region;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSchool() {
        return school;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getJob() {
        return job;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBio() {
        return bio;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * Returns 0 until setId is called.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
