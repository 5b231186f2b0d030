/*
 * Holds string keys used to build payment request parameters; the class has only static final
 * constants. It mixes two key spellings, lowercase underscore keys such as access_code and
 * capitalised keys such as MerchantID, so each key must be chosen to match the request format
 * being built.
 */
package com.norsato.features.consult.consultdetail.payment.utility;

public class AvenuesParams {
    public static final String ACCESS_CODE = "access_code";
    public static final String MERCHANT_ID_IND = "merchant_id";
    public static final String ORDER_ID = "order_id";
    /**
     * AMOUNT_IND and AMOUNT_TW hold different strings, "amount" and "Amt", so swapping them sends
     * a key the receiving format does not use.
     */
    public static final String AMOUNT_IND = "amount";
    public static final String CURRENCY = "currency";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String CANCEL_URL = "cancel_url";
    public static final String LOGIN_TYPE = "LoginType";
    public static final String EMAIL = "Email";
    public static final String RSA_KEY_URL = "rsa_key_url";
    public static final String BILLING_EMAIL = "billing_email";
    public static final String BILLING_COUNTRY = "billing_country";
    public static final String BILLING_TEL = "billing_tel";
    /**
     * MERCHANT_ID_TW is "MerchantID", not "merchant_id" as in MERCHANT_ID_IND; the suffix picks
     * the key set.
     */
    public static final String MERCHANT_ID_TW = "MerchantID";
    public static final String CLIENT_BACK_URL = "ClientBackURL";
    public static final String AMOUNT_TW = "Amt";
    public static final String CREDIT = "CREDIT";
    public static final String NOTIFY_URL = "NotifyURL";
    public static final String RESPOND_TYPE = "RespondType";
    public static final String INSTA_FLAG = "InstFlag";
    public static final String EXPIRE_DATE = "ExpireDate";
    public static final String HASH_IV = "HashIV";
    public static final String HASH_KEY = "HashKey";
    public static final String MERCHANT_ORDER_ID = "MerchantOrderNo";
    public static final String RETURN_URL = "ReturnURL";
    public static final String ITEM_DESCRIPTION = "ItemDesc";
    public static final String TIME_STAMP = "TimeStamp";
    public static final String VERSION = "Version";

    public static final String ENC_VAL = "enc_val";
    public static final String COMMAND = "command";
    public static final String TEMP_TRANS_ID = "walletTranId";
    public static final String PAYMENT_TYPE = "PaymentType";
}
