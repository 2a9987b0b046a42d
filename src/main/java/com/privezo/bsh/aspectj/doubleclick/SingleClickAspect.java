package com.privezo.bsh.aspectj.doubleclick;

import android.view.View;

import com.privezo.bsh.utils.CheckDoubleClickUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Woven into the compiled classes by ajc: runs a @SingleClick method only when its tap is no double
 * click.
 */
@Aspect
public class SingleClickAspect {

    @Around("execution(@com.privezo.bsh.aspectj.doubleclick.SingleClick * *(..))")
    public Object onSingleClick(ProceedingJoinPoint joinPoint) throws Throwable {
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View && CheckDoubleClickUtil.getInstance().checkIsDoubleClick(((View) arg).getId())) {
                return null;
            }
        }
        return joinPoint.proceed();
    }
}
