/*
 * Tests the log anonymisation task on files in a JUnit temporary directory. The task is given the
 * files, a set of personal tokens and the directory path ending in a separator. call() is expected
 * to return "SUCCESS" and to rewrite each file in place. Every masked item, whatever its length,
 * becomes exactly seven asterisks.
 */
package com.jaltatia.acs.gdpr.anonymization.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The masking rule of the log anonymisation: personal tokens and IPv4 addresses are masked, the
 * loopback address is kept.
 */
class AnonymizationTaskTest {

    /**
     * JUnit gives each test a fresh directory, so the two log files never meet.
     */
    @TempDir
    Path dir;

    @Test
    void masksPersonalTokensAndAddressesButNotLoopback() throws Exception {
        Path log = dir.resolve("AADS.log.1");
        Files.write(log, Collections.singletonList("login of Alice@Example.test from 10.1.2.3 via 127.0.0.1"),
                StandardCharsets.UTF_8);

        String result = new AnonymizationTask(Collections.singletonList(log.toFile()),
                new HashSet<>(Arrays.asList("alice@example.test")), dir.toString() + File.separator).call();

        assertEquals("SUCCESS", result);
        List<String> lines = Files.readAllLines(log, StandardCharsets.UTF_8);
        assertEquals(Collections.singletonList("login of ******* from ******* via 127.0.0.1"), lines);
    }

    @Test
    void masksAWordSeenInTwoCases() throws Exception {
        Path log = dir.resolve("AADS.log.2");
        Files.write(log, Collections.singletonList("alice is Alice"), StandardCharsets.UTF_8);

        new AnonymizationTask(Collections.singletonList(log.toFile()), new HashSet<>(Arrays.asList("alice")),
                dir.toString() + File.separator).call();

        assertEquals(Collections.singletonList("******* is *******"), Files.readAllLines(log, StandardCharsets.UTF_8));
    }
}
