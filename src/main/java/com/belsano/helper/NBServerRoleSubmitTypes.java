package com.belsano.helper;

/**
 * 角色提交类型
 */
public enum NBServerRoleSubmitTypes {
    // 进入游戏
    ENTER_GAME,
    // 等级提升
    ROLE_LEVELUP
}
