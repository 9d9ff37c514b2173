// Stands in for EasyFloat's OnPermissionResult (com.lzf.easyfloat), which is not served: told
// whether the overlay permission is on after asking for it.
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
