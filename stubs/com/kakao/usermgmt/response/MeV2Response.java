package com.kakao.usermgmt.response;

/**
 * Stand-in for the Kakao user profile: account (email), id, nickname and image.
 */
public class MeV2Response {

    /** The account: its email. */
    public static class Account {
        private final String email;

        Account(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }
    }

    private final long id;
    private final Account account;
    private final String nickname;
    private final String image;

    public MeV2Response(long id, String email, String nickname, String image) {
        this.id = id;
        this.account = new Account(email);
        this.nickname = nickname;
        this.image = image;
    }

    public Account getKakaoAccount() {
        return account;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImagePath() {
        return image;
    }
}
