package com.dratanex.airoke.bus.profile;

/**
 * Immutable event carrying new profile values: avatar, name, email and password.
 */
public class UpdateProfileEvent {
    private final String name;
    private final String avatar;
    private final String email;
    private final String password;

    /**
     * Takes avatar before name, which is the reverse of the field order, so swapped arguments
     * still compile.
     */
    public UpdateProfileEvent(String avatar, String name, String email, String password) {
        this.avatar = avatar;
        this.name = name;
        this.email = email;
        this.password = password;
    }

    public String getAvatar() {
        return avatar;
    }
    public String getName() {
        return name;
    }
    public String getEmail() {
        return email;
    }
    public String getPassword() {
        return password;
    }

    /**
     * Prints only name and avatar; email and password are left out of the string.
     */
    @Override
    public String toString() {
        return "UpdateProfileEvent{" +
                "name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
