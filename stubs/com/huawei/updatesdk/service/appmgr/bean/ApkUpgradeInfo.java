// Stand-in for the Huawei update service's description of an update, which no registry serves. The
// project only hands it back to the update dialog.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
