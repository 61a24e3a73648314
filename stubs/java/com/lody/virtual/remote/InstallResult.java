// Plain stand-in for the virtual engine's install result, written for this project.
// Here it just carries whether an install worked and which package it was.
package com.lody.virtual.remote;

public class InstallResult {

    public boolean isSuccess;
    public String packageName;
}
