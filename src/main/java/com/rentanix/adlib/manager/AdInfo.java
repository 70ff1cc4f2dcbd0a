package com.rentanix.adlib.manager;

import org.json.JSONObject;

/**
 * class for initilaize data
 *
 */
public final class AdInfo {

    /**
     * 로딩 완료 시간(밀리초)
     */
    protected long loadedAt = -1;

    /**
     * 공통 설정 정보 (xcommon)
     */
    protected JSONObject commonJson;

    /**
     * 스케쥴 설정 정보 (xschedule)
     */
    protected JSONObject scheduleJson;

    /**
     * 인터스티셜 광고 노출비율
     */
    protected int intersUse = 100;

    /**
     * 인터스티셜 광고 일일 빈도 제한 여부
     */
    protected boolean intersDailyFreq;


    /**
     * 배너 광고 노출비율
     */
    protected int bannerUse = 100;

    /**
     * 인터스티셜 설정 URL
     */
    protected String configUrl;

    /**
     * 클릭 리포트 URL
     */
    protected String clickUrl;

    /**
     * 패키지명 리포트 URL
     */
    protected String pkgUrl;

    /**
     * 광고 수신 일자
     */
    protected String adDate;

    /**
     * 스마트 설정 정보 (xsmart)
     */
    protected JSONObject smartJson;

    /**
     * 광고 Reqeust URL
     */
    protected String requestUrl;

    /**
     * Demo Server URL
     */
    protected String demoUrl;

    /**
     * 인터스티셜 광고 순서
     */
    protected int intersOrder;

    /**
     * 배너 광고 순서
     */
    protected int bannerOrder;

    /**
     * 배너 광고 시간
     */
    protected int bannerTime;

    /**
     * 광고 데이터 프리로드 주기 (초 단위) - 기본 10분
     */
    protected int preloadInterval = 600;

    /**
     * 프리로드 시 광고 데이터 유효성 체크 주기 (초 단위) - 기본 2시간
     */
    protected int preloadCheck = 2 * 60 * 60;

    /**
     * 노출 유효 시간 (초 단위) - 기본 1주간 (7일*24*3600)
     */
    protected int preloadDisplay = 7 * 24 * 60 * 60;
}
