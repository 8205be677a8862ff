package com.quanevo.bfg.placeholder.notifications;

import java.util.Observable;
import java.util.Observer;

public class NotificationsScheduler implements Observer
{
    public void update(Observable o, Object arg) {}
}
