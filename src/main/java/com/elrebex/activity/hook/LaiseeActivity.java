package com.elrebex.activity.hook;

/**
 * A red-packet (laisee) page in its own screen, as GoToNextActivity shows pages.
 */
public class LaiseeActivity extends GoToNextActivity {
}
