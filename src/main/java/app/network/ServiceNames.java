/*
 * String names of backend services and of their path segments, grouped by service family; LOAN_APP
 * and LOAN_APP_ALIAS hold the same value.
 */
package app.network;

public interface ServiceNames {
    String EMPTY_NAME = "";
    String STAT = "stat";
    String LOAN_USER = "loan_user";
    String LOAN_SERVICE = "loan_service";
    String PUSH_SERVICE = "push_service";
    String UTILS_SERVICE = "utils_service";
    String LIVE_SERVICE = "live_service";
    String LOAN_ORDER_SERVICE = "loan_order_service";
    String LOAN_MALL_SERVICE = "loan_mall_service";

    String LOAN_USER_PATH = "loan-user";
    String LOAN_STATISTICS = "loan-statistics";
    String LOAN_PUSH = "loan-push";
    String LOAN_DATASOURCE = "loan-datasource";
    String LOAN_VEST = "loan-vest";
    String LOAN_APP = "loan-app";
    String LOAN_APP_ALIAS = "loan-app";

    String CASH_APP = "cash-app";
    String CASH_PUSH = "cash-push";
    String CASH_STATISTICS = "cash-statistics";
}
