package com.quanevo.bfg.placeholder.billing;

import java.util.Observable;
import java.util.Observer;

public class BillingAmazon extends Billing implements Observer
{
    public void update(Observable o, Object arg) {}
    public void purchase(String sku, String payload) {}
    public void consume(String sku) {}
    public void acknowledge(String sku) {}
    public void requestDetails(String[] skus) {}
}
