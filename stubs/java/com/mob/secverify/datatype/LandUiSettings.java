// Stand-in for MobTech SecVerify (com.mob.secverify), which no registry serves: the landscape login page's look.
package com.mob.secverify.datatype;

public class LandUiSettings extends UiSettings {
}
