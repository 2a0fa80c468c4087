/*
 * Empty marker interfaces for presenters; an implementation does not have to provide anything.
 */
package cn.sinata.xldutils.contract;

public interface BaseContract {
    interface BasePresenter {
    }
}
