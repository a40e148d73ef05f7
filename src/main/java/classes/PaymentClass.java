/*
 * Turns one JSON payment record into display strings. Every field is first reset to an empty
 * string, then copied from the key of the same name. ActionType keeps a Persian label for the
 * action, while ActionTypeE keeps the raw value. Paymentdue is derived from the action type, so
 * one column can show the counterpart of a withdrawal, a deposit or a refund alike.
 */
package classes;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentClass{
    public String TransID, ActionType, ActionTypeE, amount, RefundTransID, ATSsh, tdesc, edesc, WithDrawalName, Paymentdue;

    public PaymentClass(JSONObject object){
        // Keys are read in order, and getString throws at the first missing one, so fields after
        // it keep the empty strings set here. For example, with no "amount" key, TransID and both
        // ActionType fields are filled while amount and everything after it stay empty.
        clear();
        try {
            TransID = object.getString("TransID");
            ActionType = ActionTypeName(object.getString("ActionType"));
            ActionTypeE = object.getString("ActionType");
            amount = object.getString("amount");
            RefundTransID = object.getString("RefundTransID");
            ATSsh = object.getString("ATSsh");
            tdesc = object.getString("tdesc");
            edesc = object.getString("edesc");
            WithDrawalName = object.getString("WithDrawalName");
            // The match trims and ignores case, as ActionTypeName does, so " deposit " counts as
            // DEPOSIT. Withdrawals show WithDrawalName and deposits show edesc. Any other type,
            // empty included, shows a fixed prefix followed by RefundTransID.
            if(object.getString("ActionType").trim().toUpperCase().equals("WITHDRAWAL")){
                Paymentdue = WithDrawalName;
            }else if(object.getString("ActionType").trim().toUpperCase().equals("DEPOSIT")){
                Paymentdue = edesc;
            }else{
                Paymentdue = "برگشت تراکنش شماره "+RefundTransID;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clear(){
        TransID = "";
        ActionType = "";
        ActionTypeE = "";
        amount = "";
        RefundTransID = "";
        ATSsh = "";
        tdesc = "";
        edesc = "";
        WithDrawalName = "";
        Paymentdue = "";
    }

    /**
     * Any value that is neither withdrawal nor deposit after trimming and upper-casing gets the
     * third label.
     */
    private String ActionTypeName(String value){
        if (value.trim().toUpperCase().equals("WITHDRAWAL")){
            return "برداشت";
        }else if(value.trim().toUpperCase().equals("DEPOSIT")){
            return "واریز";
        }else{
            return "استرداد وجه";
        }
    }
}
