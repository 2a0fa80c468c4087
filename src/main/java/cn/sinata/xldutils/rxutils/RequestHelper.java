package cn.sinata.xldutils.rxutils;

/**
 * 发起请求的界面（BaseActivity、BaseFragment）。
 */
public interface RequestHelper {
}
