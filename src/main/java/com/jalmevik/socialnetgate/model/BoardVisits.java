package com.jalmevik.socialnetgate.model;

/**
 * Target of JSONParser.getAnalyticsChartvalues_Visit, which nothing calls, so it holds no fields.
 */
public class BoardVisits {
}
