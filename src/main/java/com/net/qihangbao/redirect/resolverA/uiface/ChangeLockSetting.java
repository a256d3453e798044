package com.net.qihangbao.redirect.resolverA.uiface;

/**
 * Description:修改锁屏
 */

public interface ChangeLockSetting {
    /**
     * 接口回调：执行结果
     * @param resultState 执行结果状态码
     * @param description 返回结果描述
     */
    void onReturnResult(int resultState, String description);
}
