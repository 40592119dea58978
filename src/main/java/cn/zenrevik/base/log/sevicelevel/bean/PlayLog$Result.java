package cn.zenrevik.base.log.sevicelevel.bean;
