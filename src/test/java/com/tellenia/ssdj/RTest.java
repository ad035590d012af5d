/*
 * Checks that the trimmed "static final" lines of the checked-in R.java match those of the R that
 * aapt generates, in the same order.
 */
package com.tellenia.ssdj;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class RTest {

	/**
	 * The path is relative to the working directory, and a missing file throws IOException, which
	 * fails the test.
	 */
	static List<String> entries(String path) throws IOException {
		return Files.readAllLines(Paths.get(path)).stream().filter(line -> line.contains("static final"))
				.map(String::trim).collect(Collectors.toList());
	}

	@Test
	public void aaptGivesTheIdsOfRJava() throws IOException {
		// The build's aapt step writes its R to target/aapt-r from src/main/res.
		assertEquals(entries("src/main/java/com/tellenia/ssdj/R.java"), entries("target/aapt-r/R.java"));
	}
}
