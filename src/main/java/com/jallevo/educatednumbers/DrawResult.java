package com.jallevo.educatednumbers;

/**
 * The result CriteriaJsonExporter.LoadResultTask computes off the main thread with
 * calculateResult and hands to showResult.
 */
public class DrawResult {
}
