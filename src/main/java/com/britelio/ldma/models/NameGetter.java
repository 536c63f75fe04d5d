/*
 * Contract for objects exposing two names, through getName and getARName.
 */
package com.britelio.ldma.models;

public interface NameGetter
{
    String getName();
    String getARName();
}
