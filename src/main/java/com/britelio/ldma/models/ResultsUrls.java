/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.britelio.ldma.models;

public class ResultsUrls
{
}
