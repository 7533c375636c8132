package com.quabelix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabelix.domain.Build;
import com.quabelix.domain.Target;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class BuildReaderTest {

	@Test
	public void readsDependsAntcallsAndAntTasks() throws Exception {
		Build build = BuildReader.read(new File(getClass().getResource("/build.xml").toURI()));
		Target[] t = build.getTargetsAsArray();
		assertEquals("[init, compile, dist, docs]", Arrays.toString(t));
		assertEquals("dist", build.getDefaultTargetName());
		// " init , compile" trimmed and resolved in order, then the antcall
		assertArrayEquals(new String[] { "init", "compile", "docs" }, t[2].getDependsList());
		assertArrayEquals(new Target[] { t[0], t[1], t[3] }, t[2].getDepends());
		assertTrue(t[3].isAnt());
		assertFalse(t[2].isAnt());
		assertTrue(t[2].isDef());
		assertFalse(t[0].isDef());
	}
}
