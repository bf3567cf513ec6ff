/*
 * A mutable bean that DatabaseManager.getUsers fills field by field and saveUser writes back, with
 * ownerId and userId together forming its key in the user table. Its ints default to 0 and its
 * strings to null until they are set, and saveUser stores them as they are.
 */
package com.sollelix.android.database.entity;

/**
 * A user the owner (the signed-in user) chats with, as kept in the local store.
 */
public class CUser {
    private int ownerId;
    private int userId;
    private String name;
    private String avater;
    private int sex;
    private int age;

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
