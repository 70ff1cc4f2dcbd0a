package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's session config.
 */
public interface ISessionConfig {
    AuthType[] getAuthTypes();

    boolean isUsingWebviewTimer();

    boolean isSecureMode();

    ApprovalType getApprovalType();

    boolean isSaveFormData();
}
