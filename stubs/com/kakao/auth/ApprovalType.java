package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's approval type.
 */
public enum ApprovalType {
    INDIVIDUAL
}
