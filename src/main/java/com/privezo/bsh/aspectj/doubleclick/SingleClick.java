package com.privezo.bsh.aspectj.doubleclick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler taking the clicked View: a repeat tap on the same view within
 * CheckDoubleClickUtil.CLICK_INTERVAL is dropped (SingleClickAspect).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
}
