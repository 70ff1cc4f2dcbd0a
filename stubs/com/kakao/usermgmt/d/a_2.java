package com.kakao.usermgmt.d;

/**
 * Stand-in for the Kakao user profile: account (email), id, nickname and image.
 */
public class a_2 {

    /** The account: its email. */
    public static class Account {
        private final String email;

        Account(String email) {
            this.email = email;
        }

        public String a() {
            return email;
        }
    }

    private final long id;
    private final Account account;
    private final String nickname;
    private final String image;

    public a_2(long id, String email, String nickname, String image) {
        this.id = id;
        this.account = new Account(email);
        this.nickname = nickname;
        this.image = image;
    }

    public Account a() {
        return account;
    }

    public long b() {
        return id;
    }

    public String c() {
        return nickname;
    }

    public String d() {
        return image;
    }
}
