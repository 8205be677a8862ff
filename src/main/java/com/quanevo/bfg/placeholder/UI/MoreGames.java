package com.quanevo.bfg.placeholder.UI;

public class MoreGames extends android.app.Activity
{

}
