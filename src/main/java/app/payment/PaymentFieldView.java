package app.payment;

import screen.BackDispatcher;

/**
 * Screen for entering payment data. Leaving it needs a confirmation; once given, backConfirmed
 * lets the back action pass.
 */
public class PaymentFieldView extends BackDispatcher {
    public boolean backConfirmed;
}
