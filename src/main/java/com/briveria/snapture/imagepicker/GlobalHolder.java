/*
 * An eagerly created singleton holds one PickerManager, so the component that sets the current
 * picker and a later reader get the same object.
 */
package com.briveria.snapture.imagepicker;

public class GlobalHolder {

    private static GlobalHolder ourInstance = new GlobalHolder();

    public static GlobalHolder getInstance() {
        return ourInstance;
    }

    private GlobalHolder() {
    }

    private PickerManager pickerManager;

    public PickerManager getPickerManager() {
        // Returns null until setPickerManager has run.
        System.out.println("Picker obj=" + pickerManager);
        return pickerManager;
    }

    public void setPickerManager(PickerManager pickerManager) {
        this.pickerManager = pickerManager;
    }

}
