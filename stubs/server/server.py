#!/usr/bin/env python3
# Stand-in for the app's statistics, feedback/config, recommend, update and
# crash servers, which cannot be had. Written for this project; Python 3
# standard library only. Answers come from the editable JSON files in the data
# folder; everything received is appended as JSON lines to the out folder.
#
# Run:  python3 stubs/server/server.py [--port N] [--data DIR] [--out DIR]
#   --port  default 8080 (0 picks a free port)
#   --data  default: the "data" folder beside this file
#   --out   default: the "received" folder beside this file (created if missing)
# Binds 127.0.0.1 only and prints "listening on 127.0.0.1:<port>" once bound.
#
# Paths: POST /intf/index, POST /cms/guoji/app_recommend/config.php,
# POST /cms/guoji/update/config.php, POST /errorlog/crash.php, GET /sstart.
# Encoded requests carry form field "data" = urlsafe-b64(std-b64(UTF-8 JSON)).

import argparse
import base64
import json
import os
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA_DIR = os.path.join(HERE, "data")
OUT_DIR = os.path.join(HERE, "received")
LOCK = threading.Lock()
NO_DATA = {"errno": 1, "msg": "no data"}


def load(*parts):
    """Parsed JSON of a data file, or None if it is missing."""
    path = os.path.join(DATA_DIR, *parts)
    if not os.path.isfile(path):
        return None
    with open(path, encoding="utf-8") as f:
        return json.load(f)


def record(name, entry):
    """Append one JSON line to OUT/name."""
    line = json.dumps(entry, ensure_ascii=False) + "\n"
    with LOCK, open(os.path.join(OUT_DIR, name), "a", encoding="utf-8") as f:
        f.write(line)


def single(qs):
    """parse_qs result -> dict of single (first) values."""
    return {k: v[0] for k, v in qs.items()}


def decode(form):
    """Decode the "data" form field; raises on anything malformed."""
    raw = form["data"][0]
    return json.loads(base64.b64decode(base64.urlsafe_b64decode(raw)).decode("utf-8"))


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))

    def reply(self, obj, status=200):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def form(self):
        n = int(self.headers.get("Content-Length") or 0)
        text = self.rfile.read(n).decode("utf-8", "replace") if n else ""
        return parse_qs(text, keep_blank_values=True)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/sstart":
            entry = single(parse_qs(url.query, keep_blank_values=True))
            entry["time"] = int(time.time())
            record("stats.jsonl", entry)
            return self.reply({"errno": 0})
        self.reply({"errno": 404}, 404)

    def do_POST(self):
        url = urlsplit(self.path)
        query = single(parse_qs(url.query, keep_blank_values=True))
        form = self.form()
        try:
            req = decode(form)
        except Exception:
            req = None
        now = int(time.time())
        if url.path == "/intf/index":
            if not isinstance(req, dict):
                return self.reply({"errno": 1, "msg": "bad data"})
            modules = req.get("modules") or {}
            answers = {}
            for name, mdata in modules.items():
                if name == "uploadUserFeedback":
                    mdata = mdata if isinstance(mdata, dict) else {}
                    record("feedback.jsonl", {"time": now, "mid": req.get("mid"),
                                              "message": mdata.get("message"), "data": mdata})
                    answers[name] = {"errno": 0}
                else:
                    found = load("modules", os.path.basename(name) + ".json")
                    if found is not None:
                        answers[name] = found
            return self.reply({"errno": 0, "msg": "ok", "modules": answers})
        if url.path == "/cms/guoji/app_recommend/config.php":
            record("recommend_requests.jsonl", {"time": now, "query": query, "request": req})
            found = load("recommend.json")
            return self.reply(NO_DATA if found is None else {"errno": 0, "data": found})
        if url.path == "/cms/guoji/update/config.php":
            record("update_requests.jsonl", {"time": now, "query": query, "request": req})
            found = load("update.json")
            return self.reply(NO_DATA if found is None else {"errno": 0, "data": found})
        if url.path == "/errorlog/crash.php":
            entry = single(form)
            entry.update(time=now, pname=query.get("pname"), token=query.get("token"))
            record("crash.jsonl", entry)
            return self.reply({"errno": 0})
        self.reply({"errno": 404}, 404)


def main():
    global DATA_DIR, OUT_DIR
    ap = argparse.ArgumentParser(description="Stand-in for the app's servers.")
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--data", default=DATA_DIR)
    ap.add_argument("--out", default=OUT_DIR)
    args = ap.parse_args()
    DATA_DIR, OUT_DIR = os.path.abspath(args.data), os.path.abspath(args.out)
    os.makedirs(OUT_DIR, exist_ok=True)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
