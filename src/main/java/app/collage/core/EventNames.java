/*
 * Holds string identifiers for billing and first-use tracking as public static fields; each value
 * is the literal text, so editing one changes what every reader of that field gets.
 */
package app.collage.core;

public class EventNames {
    /**
     * Billing start and its error companion: a BillingClient_ prefixed name with a shorter generic
     * counterpart, a pattern repeated in several groups below.
     */
    public static String billingNotPurchasesStart = "BillingClient_Not_Purchases_Start";
    public static String startError = "Start_Error";

    /**
     * Purchase outcomes are split into success, cancellation by the user and other failure, plus a
     * generic Purchases_Failure string.
     */
    public static String billingPurchasesSuccessNew = "BillingClient_Purchases_Success_New";
    public static String billingPurchasesFailureUserCancel = "BillingClient_Purchases_Failure_For_UserCancel";
    public static String billingPurchasesFailureNew = "BillingClient_Purchases_Failure_New";
    public static String purchasesFailure = "Purchases_Failure";

    /**
     * Consume outcomes mirror the purchase group: success, failure and a generic Consume_Failure.
     */
    public static String billingConsumeSuccessNew = "BillingClient_Consume_Success_New";
    public static String billingConsumeFailureNew = "BillingClient_Consume_Failure_New";
    public static String consumeFailure = "Consume_Failure";

    public static String billingOpinion = "Billing_Opinion_For_Alex";
    public static String opinion = "Opinion_For_Alex";

    /**
     * Each first-time action has a name plus an Is_ prefixed twin with the same suffix, e.g.
     * First_Enter_Home and Is_First_Enter_Home.
     */
    public static String firstEnterHome = "First_Enter_Home";
    public static String isFirstEnterHome = "Is_First_Enter_Home";

    public static String firstClickCollage = "First_Click_Collage";
    public static String isFirstClickCollage = "Is_First_Click_Collage";

    public static String firstClickTemplate = "First_Click_Template";
    public static String isFirstClickTemplate = "Is_First_Click_Template";

    public static String firstClickCollagePhotoSelectNext = "First_Click_Collage_Photo_Select_Next";
    public static String isFirstClickCollagePhotoSelectNext = "Is_First_Click_Collage_Photo_Select_Next";

    public static String firstClickCollageEditSave = "First_Click_Collage_Edit_Save";
    public static String isFirstClickCollageEditSave = "Is_First_Click_Collage_Edit_Save";

    /**
     * The material-name string sits with the first-click template-material pair.
     */
    public static String templateMaterialName = "Template_Material_Name";
    public static String firstClickTemplateMaterial = "First_Click_Template_Material";
    public static String isFirstClickTemplateMaterial = "Is_First_Click_Template_Material";

    public static String firstClickTemplateSave = "First_Click_Template_Save";
    public static String isFirstClickTemplateSave = "Is_First_Click_Template_Save";

    public static String clickTemplateMaterial = "Click_Template_Material";
    public static String clickTemplateMaterialSave = "Click_Template_Material_Save";

    /**
     * Connection and subscription-support strings, again each BillingClient_ entry with a short
     * generic partner.
     */
    public static String enterBill = "Enter_Bill";
    public static String billingConnectStateNew = "BillingClient_Connect_State_New";
    public static String connectState = "Connect_State";
    public static String billingNotSupportSubscriptions = "BillingClient_Not_Support_Subsciptions";
    public static String supportError = "Support_Error";

    public static String billingQueryStateNew = "BillingClient_Query_State_New";
    public static String queryState = "Query_State";

    /**
     * Buy-click strings: one for the click itself and one for a click made while the detail is
     * null.
     */
    public static String billingClickBuyNew = "BillingClient_CLick_Buy_New";
    public static String billingClickBuyDetailNull = "BillingClient_Click_Buy_But_Detail_Is_Null";
}
