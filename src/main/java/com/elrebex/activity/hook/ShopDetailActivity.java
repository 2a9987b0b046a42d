package com.elrebex.activity.hook;

/**
 * A shop's detail page in its own screen; its page shows and hides the header
 * (showShopDetail, hideShopDetail).
 */
public class ShopDetailActivity extends GoToNextActivity {
}
