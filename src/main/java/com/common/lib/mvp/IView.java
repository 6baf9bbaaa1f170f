package com.common.lib.mvp;

/**
 * A screen that a presenter reports to.
 */
public interface IView {
}
